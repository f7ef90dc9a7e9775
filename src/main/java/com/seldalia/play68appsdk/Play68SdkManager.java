/*
 * Bridges a game's JavaScript layer to Android services: login, ads, in-app billing, sharing,
 * analytics, store links and launcher shortcuts. Methods marked @JavascriptInterface are the entry
 * points called from JavaScript, and most of them answer later by building a {"code", "data"} JSON
 * and evaluating a guarded call to the function named by sdkCallbackName through the
 * JavascriptJavaBridge. Login results come from Google Play, Facebook, LoginActivity or
 * UserInfoCache, and pass through loginCallback, mUserInfo and handleLoginCallback. The host
 * activity must forward onActivityResult, onPause, onResume and onDestroy. JavaScript must call
 * onReady before any billing call, because until then every billing method answers with code -1.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.chartboost.sdk.Chartboost;
import com.seldalia.play68appsdk.Admob.IInterstitialAdListener;
import com.seldalia.play68appsdk.Admob.IRewardedVideoAdListener;
import com.seldalia.play68appsdk.Lib.SelfDialog;
import com.seldalia.play68appsdk.Lib.ShortUri;
import com.seldalia.play68appsdk.Lib.SnapsShotBitmap;
import com.seldalia.play68appsdk.Lib.UserInfoCache;
import com.seldalia.play68appsdk.Lib.UserInfoParcelable;
import com.seldalia.play68appsdk.Lib.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Play68SdkManager extends Play68SdkBase {
    /**
     * Static so that setGLSurfaceView can be called before an instance exists; shareBase64 takes
     * the screenshot path only while this is non-null. The lint suppression is needed because a
     * static view holds onto its Context.
     */
    @SuppressLint("StaticFieldLeak")
    private static GLSurfaceView mGLSurfaceView;
    private Activity mActivity;
    private AlertDialog.Builder mAlertDialog;
    /**
     * Name of the global JavaScript function that receives every callback. It defaults to the
     * sdk_callback_name resource and can be replaced with setSdkCallbackName.
     */
    private String sdkCallbackName;
    /**
     * Authority passed to FileProvider when sharing an image. It defaults to the package name and
     * must match the provider declared for the app, or getUriForFile throws.
     */
    private String fileAuthority;
    private WebViewManager mWebViewManager;
    /**
     * Stays false until the first callback reaches JavaScript, so onPause and onResume are not
     * forwarded to a page that has never been called.
     */
    private Boolean canCallback = false;
    private JavascriptJavaBridge mJavascriptJavaBridge;
    private AnalyticsManager analyticsManager;
    private AdMobManager mAdMobManager;
    private IronSourceManager mIronSourceManager;
    private BillingManager mBillingManager;
    /**
     * When the Google Play sign-in fails, true offers a Guest button (confirmNew) and false offers
     * only retry or quit (confirmQuit).
     */
    private Boolean loginGuest = false;
    /**
     * Chooses the label of the quit button in confirmQuit: "gone" when true, "Quit" when false.
     */
    private Boolean loginOnly = true;
    private Map<String, String> mUserInfo = null;
    /**
     * When true, startLogin opens LoginActivity instead of the base sign-in, and the Retry buttons
     * in the failure dialogs only dismiss.
     */
    private Boolean newLogin = false;
    /**
     * Static value filled from the install referrer's utm_content and read back by
     * getEntryPointData. It stays empty when no referrer value arrives.
     */
    private static String entryPointData = "";
    private int loginBackgroundId = 0;
    private String shortUriPrefix;

    /**
     * The single channel through which all callbacks reach JavaScript: JsCallback hands it a full
     * script string to evaluate.
     */
    public interface JavascriptJavaBridge {
        void evalString(String jsString);
    }

    /**
     * When set, handleLoginCallback hands the user map to it and skips the JavaScript login
     * callback entirely.
     */
    public interface CustomLoginHandler {
        void onFinish(Map<String, String> userInfo);
    }

    /**
     * Receives a copy of every logEvent call after AnalyticsManager has handled it.
     */
    public interface CustomLogEventHandler {
        void logEvent(String eventName, String jsonParams, String eventClass);
    }

    private CustomLoginHandler mCustomLoginHandler;

    public void setCustomLoginHandler(CustomLoginHandler customLoginHandler) {
        this.mCustomLoginHandler = customLoginHandler;
    }

    private CustomLogEventHandler mCustomLogEventHandler;

    /**
     * Order matters here: the cache path is set before anything can call UserInfoCache. The
     * constructor also locks the activity to portrait and starts the install referrer lookup,
     * which fills entryPointData asynchronously.
     */
    public Play68SdkManager(Activity activity, JavascriptJavaBridge javascriptJavaBridge) {
        super(activity);
        this.mActivity = activity;
        this.mJavascriptJavaBridge = javascriptJavaBridge;
        this.analyticsManager = new AnalyticsManager(mActivity);
        this.sdkCallbackName = mActivity.getString(R.string.sdk_callback_name);
        this.fileAuthority = mActivity.getApplication().getPackageName();
        UserInfoCache.setCacheDataPath(mActivity.getApplicationContext().getCacheDir().toString());
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initInstallReferrer();
    }

    public void setFileAuthority(String fileAuthority){
        this.fileAuthority = fileAuthority;
    }

    /**
     * Only an OK response reads the referrer. The connection is ended on every response code, and
     * a service disconnect is ignored, so there is no retry.
     */
    private void initInstallReferrer(){
        final InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(mActivity).build();
        installReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            ReferrerDetails response = installReferrerClient.getInstallReferrer();
                            parseInstallReferrer(response.getInstallReferrer());
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                installReferrerClient.endConnection();
            }
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Replaces the bridge given to the constructor and registers this object as the page's
     * JavaScript interface, using the interface name and start URL from resources.
     */
    public void loadWebView(JavascriptJavaBridge javascriptJavaBridge) {
        this.mJavascriptJavaBridge = javascriptJavaBridge;
        mWebViewManager = new WebViewManager(mActivity);
        mWebViewManager.loadWebView(this, mActivity.getString(R.string.javascript_interface_name), mActivity.getString(R.string.javascript_load_url));
    }

    /**
     * Logs an error instead of forwarding when loadWebView has not been called.
     */
    public void webViewCallback(String parameter) {
        if (mWebViewManager != null) {
            mWebViewManager.webViewCallback(parameter);
        } else {
            Util.error("WebViewManager not load");
        }
    }

    public void setSdkCallbackName(String jsFunc) {
        this.sdkCallbackName = jsFunc;
    }

    /**
     * Each ad event is turned into a callback named "<ad name>:<event>". For example, a load event
     * for an ad named N calls JavaScript with "N:" followed by LOADED and {"code":0}. Errors carry
     * the ad library's code.
     */
    public void initAdMobManager(String admobAppId, String[] vunglePlacementIds, String testDeviceId) {
        mAdMobManager = new AdMobManager(mActivity, admobAppId, vunglePlacementIds, testDeviceId) {
            @Override
            public void onError(String name, int code) {
                sdkCallbackJson(name,ERROR,code);
            }

            @Override
            public void onLoaded(String name) {
                sdkCallbackJson(name,LOADED, 0);
            }

            @Override
            public void onOpened(String name) {
                sdkCallbackJson(name,OPENED, 0);
            }

            @Override
            public void onClicked(String name) {
                sdkCallbackJson(name,CLICKED, 0);
            }

            @Override
            public void onClosed(String name) {
                sdkCallbackJson(name,CLOSED, 0);
            }

            @Override
            public void onDisplayed(String name) {
                sdkCallbackJson(name,DISPLAYED, 0);
            }
        };
    }

    /**
     * Same event mapping as initAdMobManager. initSdk runs right after the anonymous subclass is
     * built, so the overrides are in place before any event can arrive.
     */
    public void initIronSourceManager(String appKey) {
        mIronSourceManager = new IronSourceManager(mActivity) {
            @Override
            public void onError(String name, int code) {
                sdkCallbackJson(name,ERROR,code);
            }

            @Override
            public void onLoaded(String name) {
                sdkCallbackJson(name,LOADED, 0);
            }

            @Override
            public void onOpened(String name) {
                sdkCallbackJson(name,OPENED, 0);
            }

            @Override
            public void onClicked(String name) {
                sdkCallbackJson(name,CLICKED, 0);
            }

            @Override
            public void onClosed(String name) {
                sdkCallbackJson(name,CLOSED, 0);
            }

            @Override
            public void onDisplayed(String name) {
                sdkCallbackJson(name,DISPLAYED, 0);
            }
        };
        mIronSourceManager.initSdk(appKey);
    }

    /**
     * A null data value makes JSONObject.put drop the key, so callbacks without data send only
     * {"code":N}. A JSONObject or JSONArray passed as data is nested as real JSON rather than as a
     * string.
     */
    private void sdkCallbackJson(String callback, int code, Object data){
        JSONObject jsonRoot = new JSONObject();
        try {
            jsonRoot.put("code", code);
            jsonRoot.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sdkCallback(callback,jsonRoot.toString());
    }

    /**
     * Joins the ad name and event into one callback name and sends no data.
     */
    private void sdkCallbackJson(String adType,String callback, int code){
        sdkCallbackJson(adType+":"+callback,code,null);
    }

    /**
     * An empty callback name means the caller asked for no reply, so nothing is sent. The first
     * successful send enables the onPause and onResume forwarding.
     */
    private void sdkCallback(String callback,String data) {
        if(callback.equals("")) return;
        if (!canCallback) {
            canCallback = true;
        }
        // arguments are passed as escaped JS string literals
        JsCallback(sdkCallbackName, JSONObject.quote(callback) + ", " + JSONObject.quote(data));

    }

    /**
     * The typeof guard makes a missing JavaScript function log a console error instead of throwing
     * inside the page. For example, with name F the script is: if (typeof F !== 'undefined')
     * {F("cb", "{\"code\":0}");} else {...}.
     */
    private void JsCallback(String name, String param) {
        Util.log(param);
        String content = "if (typeof " + name + " !== 'undefined') {" + name + "(" + param + ");} else {console.error('" + name + " undefined')}";
        mJavascriptJavaBridge.evalString(content);
    }

    public void setLoginGuest(Boolean loginGuest) {
        this.loginGuest = loginGuest;
    }

    public void setLoginOnly(Boolean loginOnly) {
        this.loginOnly = loginOnly;
    }

    /**
     * All three sign-in flows end here, told apart by request code. The Google Play code is
     * checked first, then LOGIN_ACTIVITY_CODE, and anything else goes to the Facebook manager when
     * one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        if (requestCode == GooglePlayLoginManager.REQUEST_CODE) {
            Map<String, String> userInfo = mGooglePlayLoginManager.handleActivityResult(requestCode, resultCode, resultIntent);
            if (userInfo != null) {
                mUserInfo = userInfo;
                // Only this Google Play path stores the result in mUserInfo, which getUserInfo
                // later reports.
                handleLoginCallback(userInfo);
            } else {
                if (loginGuest) {
                    // mUserInfo may still be null here. Choosing Guest then produces the device-id
                    // guest profile in _handleLoginCallback.
                    confirmNew(mUserInfo);
                } else {
                    confirmQuit(loginOnly);
                }
            }
            // Runs whether the sign-in succeeded or failed, so the progress bar is always closed
            // after a Google Play result.
            finishProgressBar();
        } else if(LOGIN_ACTIVITY_CODE == requestCode){
            // LoginActivity returns the user as a UserInfoParcelable under "userInfo". A missing
            // intent, extras or parcelable all count as no result.
            Map<String, String> userInfo = null;
            Bundle bundle = null;
            if(resultIntent!=null){
                bundle = resultIntent.getExtras();
            }
            if(bundle!=null){
                UserInfoParcelable mUserInfoParcelable = bundle.getParcelable("userInfo");
                if(mUserInfoParcelable!=null){
                    userInfo = mUserInfoParcelable.map;
                }
            }
            if(userInfo!=null){
                handleLoginCallback(userInfo);
            }else {
                // With no result, login is started again after 800 ms using the same
                // loginCallback. Because startLogin checks the cache first, a user saved in the
                // meantime ends the loop.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        startLogin(loginCallback);
                    }
                }, 800);
            }
        }else if (mFacebookLoginManager != null) {
            mFacebookLoginManager.onActivityResult(requestCode, resultCode, resultIntent);
        }
    }

    /**
     * A non-null mAlertDialog means a dialog is already showing, so further calls return until a
     * button clears the field.
     */
    private void confirm(final Map<String, String> userInfo) {
        if (mAlertDialog != null) return;
        mAlertDialog = new AlertDialog.Builder(mActivity);
        mAlertDialog.setTitle(mActivity.getString(R.string.user_login_title));
        mAlertDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        mAlertDialog.setCancelable(false);
        mAlertDialog.setPositiveButton("Retry Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!newLogin) startLogin(loginCallback);
                mAlertDialog = null;
            }
        });
        mAlertDialog.setNegativeButton("Guest", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handleLoginCallback(userInfo);
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
    }

    /**
     * Retry restarts the login only when newLogin is false; Guest completes the login with the
     * given map, or with the device-id guest when the map is null.
     */
    private void confirmNew(final Map<String, String> userInfo) {
        final SelfDialog selfDialog = new SelfDialog(mActivity);
        selfDialog.setTitle(mActivity.getString(R.string.user_login_title));
        selfDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        selfDialog.setYesOnclickListener("Retry Login", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (!newLogin) startLogin(loginCallback);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("Guest", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                handleLoginCallback(userInfo);
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * Both the "gone" and "Quit" labels lead to quit(), which ends the process.
     */
    private void confirmQuit(Boolean gone) {
        final SelfDialog selfDialog = new SelfDialog(mActivity);
        selfDialog.setTitle(mActivity.getString(R.string.user_login_title));
        selfDialog.setMessage(mActivity.getString(R.string.user_login_fail));
        selfDialog.setYesOnclickListener("Retry Login", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (!newLogin) startLogin(loginCallback);
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener((gone ? "gone" : "Quit"), new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                quit();
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * Saving to UserInfoCache first means later startLogin calls are answered from the cache
     * without showing any UI. The custom handler, when set, takes the place of the JavaScript
     * callback.
     */
    private void handleLoginCallback(Map<String, String> userInfo) {
        UserInfoCache.save(userInfo);
        if (mCustomLoginHandler != null) {
            mCustomLoginHandler.onFinish(userInfo);
            return;
        }
        if (loginCallback.equals("")) return;
        int code = 0;
        // The code comes from the Google Play manager whenever one exists, even when the login
        // came from Facebook or LoginActivity; otherwise it is 0.
        if (mGooglePlayLoginManager != null) {
            code = mGooglePlayLoginManager.RESULT_CODE;
        }
        _handleLoginCallback(userInfo, code);

    }

    /**
     * A null map becomes a guest profile whose id and name are both the device id and whose photo
     * is empty, and the code is forced to 0. Example payload:
     * {"code":0,"data":{"id":D,"name":D,"photo":""}}.
     */
    private void _handleLoginCallback(Map<String, String> userInfo, int code) {
        JSONObject jsonRoot = new JSONObject();
        try {
            if (userInfo != null) {
                for (String key : userInfo.keySet()) {
                    jsonRoot.put(key, userInfo.get(key));
                }
            } else {
                code = 0;
                String deviceId = _getDeviceId();
                jsonRoot.put("id", deviceId);
                jsonRoot.put("name", deviceId);
                jsonRoot.put("photo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        sdkCallbackJson(loginCallback,code,jsonRoot);
    }

    public static void setGLSurfaceView(GLSurfaceView glSurfaceView) {
        mGLSurfaceView = glSurfaceView;
    }

    /**
     * AdMob is paused only when it was created, but the IronSource and Chartboost static hooks are
     * always called. JavaScript hears "onPause" only after it has received at least one earlier
     * callback.
     */
    public void onPause() {
        if (mAdMobManager != null) mAdMobManager.onPause();
        IronSourceManager.onPause(mActivity);
        Chartboost.onPause(mActivity);
        if (canCallback) {
            sdkCallback("onPause", "");
        }
    }

    public void onResume() {
        if (mAdMobManager != null) mAdMobManager.onResume();
        IronSourceManager.onResume(mActivity);
        Chartboost.onResume(mActivity);
        if (canCallback) {
            sdkCallback("onResume", "");
        }
    }

    /**
     * The billing manager is destroyed and cleared, so a later onReady builds a new one.
     */
    public void onDestroy() {
        if (mBillingManager != null) {
            mBillingManager.destroy();
            mBillingManager = null;
        }
        if (mWebViewManager != null) {
            mWebViewManager.destroy();
        }
        Chartboost.onDestroy(mActivity);
    }

    public void initFirebaseAnalytics() {
        analyticsManager.initFirebaseAnalytics();
    }

    public void initGameAnalytics(String gameKey, String secretKey) {
        analyticsManager.initGameAnalytics(gameKey, secretKey);
    }

    public void setNewLogin(Boolean value) {
        this.newLogin = value;
    }

    /**
     * Starts the base Google Play sign-in directly, without the cache or LoginActivity checks that
     * startLogin makes.
     */
    public void startGPLogin() {
        super.startLogin();
    }

    public void startFbLogin() {
        // On failure the error is only logged and shown as a toast. JavaScript gets no login
        // callback in that case.
        super.startFBLogin(new FacebookLoginManager.loginCallback() {
            @Override
            public void onResult(Map<String, String> userInfo, String error) {
                finishProgressBar();
                if (userInfo != null) {
                    handleLoginCallback(userInfo);
                } else {
                    Util.log(error);
                    Util.toast(mActivity, error);
                }
            }
        });
    }

    /**
     * The referrer arrives URL-encoded. It is decoded and appended as the query of a store URL so
     * that Uri can pick out one parameter. For example, "utm_source%3Dx%26utm_content%3Dlvl5"
     * becomes "utm_source=x&utm_content=lvl5", giving "lvl5". A missing or empty utm_content
     * leaves entryPointData unchanged.
     */
    public static void parseInstallReferrer(String referrer) {
        if (referrer == null) return;
        referrer = Uri.parse("https://play.google.com/store/apps/details?" + Uri.decode(referrer)).getQueryParameter("utm_content");
        if (referrer != null && !referrer.equals(""))
            entryPointData = referrer;
    }

    public void setShortUriPrefix(String uri){
        shortUriPrefix = uri;
    }

    public void setCustomLogEventHandler(CustomLogEventHandler customLogEventHandler) {
        mCustomLogEventHandler = customLogEventHandler;
    }

    /**
     * Builds the UTM parameters on an empty Uri.Builder, whose string form starts with "?".
     * substring(1) removes that "?", and the rest is added as one encoded "referrer" parameter of
     * the store link. That is the form parseInstallReferrer decodes on install, so content_id
     * comes back as entryPointData.
     */
    private String getShareUri(String content_id) {
        Uri.Builder mUri = new Uri.Builder();
        mUri.appendQueryParameter("utm_source", "share-source.example");
        mUri.appendQueryParameter("utm_medium", "share");
        mUri.appendQueryParameter("utm_term", "share");
        mUri.appendQueryParameter("utm_content", content_id);
        mUri.appendQueryParameter("utm_campaign", mActivity.getString(R.string.app_name));

        Uri.Builder uri = new Uri.Builder();
        uri.encodedPath("https://play.google.com/store/apps/details");
        uri.appendQueryParameter("id", mActivity.getApplication().getPackageName());
        uri.appendQueryParameter("referrer", mUri.toString().substring(1));
        return uri.toString();
    }

    /**
     * The resource id is passed to LoginActivity as the "bgId" extra. Zero means no background was
     * set.
     */
    public void setLoginBackground(int backgroundImgRes) {
        this.loginBackgroundId = backgroundImgRes;
    }

    /**
     * Request code for LoginActivity, matched in onActivityResult. It must differ from
     * GooglePlayLoginManager.REQUEST_CODE, because that code is checked first.
     */
    private static int LOGIN_ACTIVITY_CODE = 1018;
    /********************************** custom javascriptInterface **********************************/

    @JavascriptInterface
    public void startLogin(String name) {
        // Stored in the shared loginCallback field, so a later login request replaces the name
        // used by any pending result. A cached user is answered at once with code 0 and no sign-in
        // UI.
        loginCallback = name;
        Map<String, String> userInfoCache = UserInfoCache.load();
        if(userInfoCache!=null){
            _handleLoginCallback(userInfoCache,0);
        }else if (newLogin) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("bgId", loginBackgroundId);
            mActivity.startActivityForResult(intent, LOGIN_ACTIVITY_CODE);
        } else {
            super.startLogin();
        }
    }

    @JavascriptInterface
    public String getEntryPointData() {
        return entryPointData;
    }

    @JavascriptInterface
    public String isSupportAd() {
        if (mAdMobManager != null && mAdMobManager.isInit()) {
            return "yes";
        }
        if (mIronSourceManager != null) return "yes";
        return "";
    }

    @JavascriptInterface
    public void getInterstitialAdAsync(final String placementId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.loadInterstitialAd(placementId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.loadInterstitialAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void getRewardedVideoAsync(final String placementId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.loadRewardedVideoAd(placementId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.loadRewardedVideoAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void showAsync(final String name) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (name.equals(IInterstitialAdListener.name)) {
                    if (mAdMobManager != null) {
                        mAdMobManager.showInterstitialAd();
                    } else if (mIronSourceManager != null) {
                        mIronSourceManager.showInterstitialAd();
                    }
                } else if (name.equals(IRewardedVideoAdListener.name)) {
                    if (mAdMobManager != null) {
                        mAdMobManager.showRewardedVideoAd();
                    } else if (mIronSourceManager != null) {
                        mIronSourceManager.showRewardedVideoAd();
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void getBannerAsync(final String placementId) {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.showBannerAd(placementId);
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.showBannerAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeBannerAsync() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (mAdMobManager != null) {
                    mAdMobManager.closeBannerAd();
                } else if (mIronSourceManager != null) {
                    mIronSourceManager.closeBannerAd();
                }
            }
        });
    }
    @JavascriptInterface
    public String getDeviceId() {
        return _getDeviceId();
    }

    @JavascriptInterface
    public String getUserInfo() {
        JSONObject jsonRoot = new JSONObject();
        try {
            if (mUserInfo != null) {
                for (String key : mUserInfo.keySet()) {
                    jsonRoot.put(key, mUserInfo.get(key));
                }
            } else {
                String deviceId = _getDeviceId();
                jsonRoot.put("id", deviceId);
                jsonRoot.put("name", deviceId);
                jsonRoot.put("photo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonRoot.toString();
    }

    @JavascriptInterface
    public String getUserSign() {
        String idToken = mGooglePlayLoginManager.getIdToken();
        if (idToken.equals("")) {
            return "";
        }
        return "GP:" + idToken;
    }

    @JavascriptInterface
    public void shareBase64(String file, String message, String content_id) {
        if (message == null) {
            message = "";
        }
        if (content_id == null) {
            content_id = "";
        }
        String url = getShareUri(content_id);
        if(shortUriPrefix!=null && !shortUriPrefix.equals("")){
            final String shareText = message;
            ShortUri.Callback callback = new ShortUri.Callback() {
                public void onComplete(String shortUri) {
                    String msg = shareText.equals("") ? "" : shareText + "\n";
                    msg = msg +shortUri;
                    Play68SdkManager.this.shareBase64(file,msg);
                }
            };
            new ShortUri(mActivity, shortUriPrefix, callback).getShortUri(url);
            return;
        }

        shareBase64(file, (message.equals("") ? "" : message + "\n") + url);
    }

    @JavascriptInterface
    public void shareBase64(String file, String message) {
        // The anchors force the whole string to be four comma-separated integers, so the lazy
        // quantifiers still capture full numbers. "0,100,1080,800" matches, and "0,100,1080" does
        // not.
        Pattern pattern = Pattern.compile("^(\\d+?),(\\d+?),(\\d+?),(\\d+?)$");
        Matcher m = pattern.matcher(file);
        // Without a GL view, a coordinate string is not used for a screenshot and falls through to
        // stringToBitmap.
        if (m.find() && mGLSurfaceView != null) {
            int x = Integer.parseInt(m.group(1));
            int y = Integer.parseInt(m.group(2));
            int width = Integer.parseInt(m.group(3));
            int height = Integer.parseInt(m.group(4));
            shareSnapsShot(x, y, width, height, message);
            return;
        }
        if (file.equals("text")) {
            shareBitmap(null, message);
            return;
        }
        Bitmap bitmap = null;
        // A missing or unreadable file leaves bitmap null, and shareBitmap then sends only the
        // text.
        if (file.startsWith("path:")) {
            String filePath = file.substring(5);
            Util.log("share path: " + filePath);
            try {
                File filePathFile = new File(filePath);
                if (!filePathFile.exists()) {
                    bitmap = null;
                } else {
                    bitmap = BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            shareBitmap(bitmap, message);
            return;
        }
        if (file.equals("")) {
            bitmap = getImageFromAssetsFile(mActivity.getString(R.string.share_img_name));
        } else {
            bitmap = stringToBitmap(file);
        }
        shareBitmap(bitmap, message);
    }

    /**
     * Coordinates are given in a 1080x1920 portrait design space. 56 is 1080*100/1920 = 56.25
     * rounded. A surface wider than that is cropped to a width of 1080 and a taller one to a
     * height of 1920, each centred. A surface with zero height gives a ratio of 0 and takes the
     * taller branch.
     */
    private void shareSnapsShot(int startX, int startY, int width, int height, final String message) {
        int cutWidth = 0;
        int cutHeight = 0;
        int surfaceWidth = mGLSurfaceView.getWidth();
        int surfaceHeight = mGLSurfaceView.getHeight();
        int ratio = 0;
        if (surfaceHeight > 0) {
            ratio = Math.round(surfaceWidth * 100f / surfaceHeight);
        }
        // Example: a 1200x1920 surface has a ratio of round(62.5) = 63, so cutWidth is 120, x is
        // shifted by 60 and scaleX becomes 1. A 1080x2340 surface has a ratio of 46, so cutHeight
        // is 420 and y is shifted by 210.
        if (ratio > 56) {
            cutWidth = surfaceWidth - 1080;
            surfaceWidth = 1080;
            startX += cutWidth / 2;
        } else if (ratio < 56) {
            cutHeight = surfaceHeight - 1920;
            surfaceHeight = 1920;
            startY += cutHeight / 2;
        }
        // When the ratio is exactly 56 no crop happens and both scales follow the surface. For
        // example, 1440x2560 gives a scale of 1.333, so a region (0,100,1080,800) becomes
        // (0,133,1440,1067).
        float scaleX = (surfaceWidth / 1080f);
        float scaleY = (surfaceHeight / 1920f);
        int SnapsShotStartX = Math.round(startX * scaleX);
        int SnapsShotStartY = Math.round(startY * scaleY);
        int SnapsShotWidth = Math.round(width * scaleX);
        int SnapsShotHeight = Math.round(height * scaleY);
        // Capture is asynchronous; sharing happens once the bitmap is ready.
        new SnapsShotBitmap(mActivity, mGLSurfaceView).captureBitmap(SnapsShotStartX, SnapsShotStartY, SnapsShotWidth, SnapsShotHeight, new SnapsShotBitmap.BitmapReadyCallbacks() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                shareBitmap(bitmap, message);
            }
        });
    }

    /**
     * The message is always attached as subject-independent text extras, including "sms_body" for
     * SMS apps. An image is added only when one exists and can be saved and turned into a URI.
     */
    private void shareBitmap(Bitmap bitmap, String message) {
        Boolean sendText = false;
        Intent mIntent = new Intent(Intent.ACTION_SEND);
        mIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.share_title));
        mIntent.putExtra("Kdescription", message);
        mIntent.putExtra(Intent.EXTRA_TEXT, message);
        mIntent.putExtra("sms_body", message);
        if (bitmap == null) {
            sendText = true;
        } else {
            try {
                // Every share overwrites the same file in the external cache directory, named by
                // share_img_name.
                File f = new File(mActivity.getExternalCacheDir(), mActivity.getString(R.string.share_img_name));
                saveMyBitmap(bitmap, f);
                // From KitKat on, the file is exposed through FileProvider using fileAuthority. An
                // authority or path the provider does not accept throws, and the catch below falls
                // back to a text-only share.
                Uri uri = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) ? FileProvider.getUriForFile(mActivity, fileAuthority, f) : Uri.fromFile(f);
                mIntent.putExtra(Intent.EXTRA_STREAM, uri);
                mIntent.setType("image/*");
            } catch (Exception e) {
                sendText = true;
                e.printStackTrace();
            }
        }
        // The text-only branch also covers a failed image save and adds FLAG_ACTIVITY_NEW_TASK.
        if (sendText) {
            mIntent.setType("text/plain");
            mIntent.putExtra(Intent.EXTRA_TEXT, message);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mActivity.startActivity(Intent.createChooser(mIntent, mActivity.getString(R.string.share_title)));
    }

    @JavascriptInterface
    public void finishProgressBar() {
        // Does nothing when the base class has no progress handler; otherwise it posts
        // PROGRESS_BAR_MSG to that handler.
        if (progressHandler == null) return;
        Message message = new Message();
        message.what = PROGRESS_BAR_MSG;
        progressHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void onReady(final String callback) {
        if (mBillingManager != null) {
            if (mBillingManager.isReady()) {
                sdkCallbackJson(callback,0,null);
            }else {
                mBillingManager.startConnection();
            }
            return;
        }
        mBillingManager = new BillingManager(mActivity) {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                sdkCallbackJson(callback,responseCode,null);
            }
        };
    }

    @JavascriptInterface
    public void getCatalogAsync(String productIDs, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback,-1,null);
            return;
        }
        List<String> skus = new ArrayList<String>(Arrays.asList(productIDs.split(",")));
        mBillingManager.getSkuDetailsAsync(skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                JSONArray jsonItems = new JSONArray();
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList!=null) {
                    try {
                        for (final SkuDetails skuDetails : skuDetailsList) {
                            JSONObject skuItems = new JSONObject();
                            skuItems.put("productID", skuDetails.getSku());
                            skuItems.put("title", skuDetails.getTitle());
                            skuItems.put("description", skuDetails.getDescription());
                            skuItems.put("imageURI", "");
                            skuItems.put("price", skuDetails.getPrice());
                            skuItems.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                            jsonItems.put(skuItems);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sdkCallbackJson(callback,responseCode,jsonItems);
            }
        });

    }

    @JavascriptInterface
    public void purchaseAsync(String sku, final String developerPayload, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback,-1,null);
            return;
        }
        mBillingManager.initiatePurchaseFlow(sku, new BillingManager.PurchaseUpdated() {
            @Override
            public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
                JSONArray jsonItems = new JSONArray();
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    try {
                        for (Purchase purchase : purchases) {
                            JSONObject skuItem = new JSONObject();
                            skuItem.put("productID", purchase.getSku());
                            long purchaseTime = purchase.getPurchaseTime();
                            if(purchaseTime>0){
                                // Purchase time arrives in milliseconds and is sent in whole
                                // seconds, so 12345678 becomes 12345. Values of zero or below pass
                                // through unchanged.
                                purchaseTime = purchaseTime / 1000;
                            }
                            skuItem.put("purchaseTime", purchaseTime);
                            skuItem.put("purchaseToken", purchase.getPurchaseToken());
                            // NO_WRAP keeps the Base64 on one line, so the separator appears only
                            // between the signature and the JSON.
                            skuItem.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                            skuItem.put("paymentID", purchase.getOrderId());
                            skuItem.put("isConsumed", false);
                            skuItem.put("developerPayload", developerPayload);
                            jsonItems.put(skuItem);
                            onIabPurchaseFinished(purchase);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sdkCallbackJson(callback,responseCode,jsonItems);
            }
        });
    }

    // separates the signature from the encoded purchase JSON in "signedRequest"
    private String billSP = "--GP--";
    /**
     * Looks up the price of the purchased SKU before logging it. The micros are divided by 10000,
     * giving hundredths of the currency unit: 990000 micros (0.99) is logged as 99.
     */
    private void onIabPurchaseFinished(final Purchase purchase) {
        List<String> skus = new ArrayList<String>(Arrays.asList(purchase.getSku().split(",")));
        mBillingManager.getSkuDetailsAsync(skus, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                if (responseCode == BillingClient.BillingResponse.OK && skuDetailsList!=null) {
                    try {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            int price = (int) (skuDetails.getPriceAmountMicros()/10000);
                            analyticsManager.logPurchase(skuDetails.getPriceCurrencyCode(), price, skuDetails.getTitle(), skuDetails.getSku(), "cart", purchase.getOriginalJson(), "google_play", purchase.getSignature());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public void getPurchasesAsync(final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback,-1,null);
            return;
        }
        List<Purchase> purchases = mBillingManager.queryPurchases();
        JSONArray jsonItems = new JSONArray();
        if (purchases != null) {
            try {
                for (Purchase purchase : purchases) {
                    JSONObject skuItem = new JSONObject();
                    skuItem.put("productID", purchase.getSku());
                    long purchaseTime = purchase.getPurchaseTime();
                    if(purchaseTime>0){
                        purchaseTime = purchaseTime / 1000;
                    }
                    skuItem.put("purchaseTime", purchaseTime);
                    skuItem.put("purchaseToken", purchase.getPurchaseToken());
                    skuItem.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                    skuItem.put("paymentID", purchase.getOrderId());
                    skuItem.put("isConsumed", false);
                    skuItem.put("developerPayload", "");
                    jsonItems.put(skuItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sdkCallbackJson(callback,0,jsonItems);
    }

    @JavascriptInterface
    public void getPurchasesHistoryAsync(final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback,-1,null);
            return;
        }
        mBillingManager.queryPurchaseHistoryAsync(new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchaseHistoryRecords) {
                JSONArray jsonItems = new JSONArray();
                if (responseCode == BillingClient.BillingResponse.OK && purchaseHistoryRecords != null) {
                    try {
                        for (Purchase purchase : purchaseHistoryRecords) {
                            JSONObject skuItem = new JSONObject();
                            skuItem.put("productID", purchase.getSku());
                            long purchaseTime = purchase.getPurchaseTime();
                            if(purchaseTime>0){
                                purchaseTime = purchaseTime / 1000;
                            }
                            skuItem.put("purchaseTime", purchaseTime);
                            skuItem.put("purchaseToken", purchase.getPurchaseToken());
                            skuItem.put("signedRequest", purchase.getSignature() + billSP + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.NO_WRAP));
                            skuItem.put("paymentID", purchase.getOrderId());
                            skuItem.put("isConsumed", false);
                            skuItem.put("developerPayload", "");
                            jsonItems.put(skuItem);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                sdkCallbackJson(callback,responseCode,jsonItems);
            }
        });
    }

    @JavascriptInterface
    public void consumePurchaseAsync(String purchaseToken, final String callback) {
        if (mBillingManager == null) {
            sdkCallbackJson(callback,-1,null);
            return;
        }
        mBillingManager.handlePurchase(purchaseToken, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                sdkCallbackJson(callback,responseCode,purchaseToken);
            }
        });
    }

    @JavascriptInterface
    public String getLocale() {
        // Language is lowercased and country uppercased, for example "en_US". An empty country
        // gives a trailing underscore, as in "en_".
        Locale locale = mActivity.getResources().getConfiguration().locale;
        return locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toUpperCase();
    }

    @JavascriptInterface
    public void quit() {
        mActivity.finish();
        System.exit(0);
    }

    @JavascriptInterface
    public void logEvent(String eventName, String jsonParams,String eventClass) {
        analyticsManager.logEvent(eventName, jsonParams,eventClass);
        if(mCustomLogEventHandler!=null){
            mCustomLogEventHandler.logEvent(eventName, jsonParams,eventClass);
        }
    }

    @JavascriptInterface
    public void openMarket(String gameId) {
        int code = 0;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + gameId));
        boolean isRunningActivity = intent.resolveActivity(mActivity.getPackageManager()) != null;
        if (isRunningActivity) {
            mActivity.startActivity(intent);
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + gameId));
            boolean isBrowser = intent.resolveActivity(mActivity.getPackageManager()) != null;
            if (isBrowser) {
                mActivity.startActivity(intent);
            } else {
                code = 2;
                Util.toast(mActivity, mActivity.getString(R.string.open_market_error));
            }
        }
        sdkCallbackJson("openMarket",code,null);
    }

    @JavascriptInterface
    public void createShortcutAsync() {
        // The shortcut relaunches this activity class as a launcher entry.
        ComponentName componentName = new ComponentName(mActivity, mActivity.getClass());
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN).setComponent(componentName);
        shortcutIntent.setAction(Intent.ACTION_MAIN);//设置 Intent 动作
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);


        // The label and icon come from the application info. The label string is used both as the
        // shortcut text and, on Android O and later, as the shortcut id.
        String name = "";
        ApplicationInfo app = null;
        PackageManager packageManager = null;
        try {
            packageManager = mActivity.getApplicationContext().getPackageManager();
            app = packageManager.getApplicationInfo(mActivity.getPackageName(), 0);
            int labelRes = app.labelRes;
            name = mActivity.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
        }
        Drawable icon = packageManager.getApplicationIcon(app);
        Bitmap shortCutIcon = ((BitmapDrawable) icon).getBitmap();

        // Before Android O the legacy install-shortcut broadcast is used, with "duplicate" set to
        // false. From O on, a pin request goes through ShortcutManager.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
            addShortcut.putExtra("duplicate", false);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortCutIcon);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            mActivity.sendBroadcast(addShortcut);
        } else {
            ShortcutManager shortcutManager = (ShortcutManager) mActivity.getSystemService(Context.SHORTCUT_SERVICE);
            if (shortcutManager == null) {
                // Code 1 is sent when no ShortcutManager is available.
                sdkCallbackJson("createShortcutAsync",1,null);
                return;
            }
            ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(mActivity, name)
                    .setShortLabel(name)
                    .setIcon(Icon.createWithBitmap(shortCutIcon))
                    .setIntent(shortcutIntent)
                    .setLongLabel(name)
                    .build();

            PendingIntent pendingIntent = PendingIntent.getActivity(mActivity, 0, shortcutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            IntentSender intentSender = pendingIntent.getIntentSender();
            shortcutManager.requestPinShortcut(shortcutInfo, intentSender);
        }
        // Code 0 means the request was sent; it does not confirm that the user accepted the pin.
        sdkCallbackJson("createShortcutAsync",0,null);
    }

    /**
     * The body is empty, so permission results passed here have no effect.
     */
    @Deprecated
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }
}
