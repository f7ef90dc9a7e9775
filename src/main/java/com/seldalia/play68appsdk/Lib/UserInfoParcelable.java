/*
 * Writes its map into the Parcel. CREATOR reads it back into a freshly created HashMap, so the
 * receiver gets a new map instance rather than the sender's.
 */
package com.seldalia.play68appsdk.Lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries the signed-in user from LoginActivity back to its caller in an Intent.
 */
public class UserInfoParcelable implements Parcelable {

    public Map<String, String> map;

    public UserInfoParcelable() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }

    public static final Creator<UserInfoParcelable> CREATOR = new Creator<UserInfoParcelable>() {
        @Override
        public UserInfoParcelable createFromParcel(Parcel in) {
            UserInfoParcelable parcelable = new UserInfoParcelable();
            parcelable.map = new HashMap<>();
            // The class loader is used to resolve values while reading; String's loader is enough
            // because both keys and values are strings.
            in.readMap(parcelable.map, String.class.getClassLoader());
            return parcelable;
        }

        @Override
        public UserInfoParcelable[] newArray(int size) {
            return new UserInfoParcelable[size];
        }
    };
}
