/*
 * Runs a Facebook login as soon as it is constructed and reports the outcome through the callback.
 * With a current, unexpired access token it goes straight to a Graph "me" request. Otherwise it
 * registers a callback manager with the login manager and starts a login asking for public_profile
 * and email; that result arrives through onActivityResult. Success yields a map of id, name and
 * photo URL, while a cancel, an error or an empty response yields null plus a message.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FacebookLoginManager {

    /**
     * Receives either a user map with a null message, or null with a message that explains the
     * failure.
     */
    public interface loginCallback {
        void onResult(Map<String, String> userInfo, String message);
    }

    private Activity mActivity;
    private loginCallback mLoginCallback;
    private CallbackManager mCallbackManager;

    FacebookLoginManager(Activity activity, loginCallback callback) {
        mActivity = activity;
        mLoginCallback = callback;
        init();
    }

    private void init() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            // A cached token skips the login UI, so mCallbackManager stays null.
            getLoginInfo(accessToken);
        } else {
            // The callback manager will handle the login responses.
            mCallbackManager = CallbackManager.Factory.create();
            // Register callback to fb login manager
            LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    getLoginInfo(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {
                    // A cancel is reported with the fixed message "User Cancel".
                    handleLoginResult(null, "User Cancel");
                }

                @Override
                public void onError(FacebookException e) {
                    handleLoginResult(null, e.getLocalizedMessage());
                }
            });
            List<String> permission = Arrays.asList("public_profile", "email");
            // The login needs this activity's results passed on to onActivityResult to complete.
            LoginManager.getInstance().logInWithReadPermissions(mActivity, permission);
        }
    }

    private void getLoginInfo(AccessToken accessToken) {
        // This will get information of chosen fb user
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(final JSONObject jsonObject, GraphResponse response) {
                        if (jsonObject != null) {
                            String name = jsonObject.optString("name");
                            String id = jsonObject.optString("id");
                            // The photo URL is read from the nested picture.data.url; optString
                            // gives an empty string when name or id is missing.
                            String photoUrl = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                            Map<String, String> mMap = new HashMap<>(3);
                            mMap.put("id", id);
                            mMap.put("name", name);
                            mMap.put("photo", photoUrl);
                            handleLoginResult(mMap, null);
                        } else {
                            // A null JSON object is reported with the message "Object null".
                            handleLoginResult(null, "Object null");
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Gender and email are requested, but only id, name and picture end up in the map.
        parameters.putString("fields", "id,name,gender,picture,email");
        request.setParameters(parameters);
        // The request runs asynchronously, so the constructor returns before any result is
        // delivered.
        request.executeAsync();
    }

    private void handleLoginResult(Map<String, String> userInfo, String message) {
        // Without a callback, the result is dropped.
        if (mLoginCallback != null) {
            mLoginCallback.onResult(userInfo, message);
        }
    }

    /**
     * The hosting activity's results must reach here so the Facebook SDK can complete a login
     * started in init. With a cached token no login was started, and the results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
