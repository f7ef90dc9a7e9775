package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the Facebook SDK (a sign-in and analytics service, not rebuilt here): called members only. The "me" request answers the asked fields from the token's user; picture is its URL. */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                if (accessToken != null && !accessToken.isExpired()) {
                    try {
                        me = new JSONObject();
                        for (String field : parameters.getString("fields", "id,name").split(",")) {
                            String value = accessToken.user.getString(field);
                            if (value != null && field.equals("picture")) {
                                me.put(field, new JSONObject().put("data", new JSONObject().put("url", value)));
                            } else if (value != null) {
                                me.put(field, value);
                            }
                        }
                    } catch (JSONException e) {
                        me = null;
                    }
                }
                // A missing or expired token gives a null object and an empty response here; the
                // real response would carry the error.
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
