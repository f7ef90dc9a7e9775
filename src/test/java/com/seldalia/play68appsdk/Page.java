/*
 * Helpers shared by the tests. They find the web view MainActivity built and take the object bound
 * to it under the interface name. They read the page's answers back from script lines logged under
 * Util.TAG.
 */
package com.seldalia.play68appsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.seldalia.idlefarmfortune.MainActivity;
import com.seldalia.play68appsdk.Lib.Util;

import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Plays the game page: finds the web view, makes the page's calls and reads what it is sent. */
final class Page {

    /** Starts MainActivity as Android does: create, start, resume. */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static WebView webView(Activity activity) {
        // Searches depth first from the decor view and returns the first WebView in child order,
        // or null.
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The object the page calls, as bound to the web view. */
    static Play68SdkManager sdk(Activity activity) {
        return (Play68SdkManager) shadowOf(webView(activity)).getJavascriptInterface(activity.getString(R.string.javascript_interface_name));
    }

    static void idle() {
        // Runs every task already posted to the main looper, such as the stub BillingClient's
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of each answer the page got under callback, in order. */
    static List<String> answers(String callback) throws Exception {
        idle();
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Util.TAG)) {
            // Only lines beginning if (typeof count. The text between sdkCallback( (12 characters)
            // and );} else is read as a JSON array, so "cat","{...}" gives callback cat and that
            // data string.
            int start = item.msg.indexOf("sdkCallback(");
            if (!item.msg.startsWith("if (typeof") || start < 0) continue;
            JSONArray args = new JSONArray("[" + item.msg.substring(start + 12, item.msg.indexOf(");} else")) + "]");
            if (args.getString(0).equals(callback)) found.add(args.getString(1));
        }
        return found;
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must match exactly.
            if (item.msg.equals(message)) return true;
        }
        return false;
    }

    static String last(String callback) throws Exception {
        List<String> all = answers(callback);
        // Null when the callback never got an answer.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
