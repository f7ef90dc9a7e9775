/*
 * Stores a string-to-string map as a single JSON object in user_info.json, inside a folder set by
 * setCacheDataPath, which must be called before save. load answers null when no path is set, when
 * no file exists, or when reading fails. Each save rewrites the whole file.
 */
package com.seldalia.play68appsdk.Lib;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the signed-in user as JSON in a file under the cache folder.
 */
public class UserInfoCache {

    /**
     * Static, so one cached user is shared across the whole process.
     */
    private static File cacheFile;

    public static void setCacheDataPath(String path) {
        cacheFile = new File(path, "user_info.json");
    }

    /**
     * A null user forgets the kept one.
     */
    public static void save(Map<String, String> userInfo) {
        if (userInfo == null) {
            cacheFile.delete();
            return;
        }
        // FileOutputStream truncates the file, so a shorter user record leaves no old bytes at the
        // end.
        try (FileOutputStream out = new FileOutputStream(cacheFile)) {
            out.write(new JSONObject(userInfo).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Util.error("user cache not saved: " + e);
        }
    }

    public static Map<String, String> load() {
        if (cacheFile == null || !cacheFile.exists()) return null;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8));
            Map<String, String> userInfo = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are read back as strings, matching the map that save wrote.
                userInfo.put(key, json.getString(key));
            }
            return userInfo;
        } catch (Exception e) {
            Util.error("user cache not read: " + e);
            return null;
        }
    }
}
