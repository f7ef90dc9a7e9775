/*
 * Launch activity that shows its layout, blocks for 1.5 seconds, then builds an SDK manager and
 * configures its login screen, a web view bridge, analytics and ads from string resources, and
 * finally logs an "open" app event. Lifecycle, key, permission and activity-result callbacks are
 * forwarded to that manager whenever the field is set.
 */
package com.seldalia.idlefarmfortune;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.facebook.appevents.AppEventsLogger;
import com.seldalia.play68appsdk.Lib.Util;
import com.seldalia.play68appsdk.Play68SdkManager;

public class MainActivity extends AppCompatActivity {

    private Play68SdkManager mPlay68SdkManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // delay runs on the UI thread inside onCreate, so SDK setup begins only after the 1.5
        // second pause has passed.
        delay();
        initSdk();//初始化SDK

    }

    private void delay() {
        try {
            // Sleeps the calling thread for 1500 ms; an interrupt is only printed and setup
            // continues.
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    private void initSdk() {
        //init va.
        mPlay68SdkManager = new Play68SdkManager(this, null);
        mPlay68SdkManager.setNewLogin(true);//設置新登入介面
        mPlay68SdkManager.setLoginBackground(R.drawable.bg_img);//登入介面背景
        mPlay68SdkManager.setShortUriPrefix(getString(R.string.short_uri_prefix));

        // Each string coming from the web view is logged and then handed straight back to the
        // manager's webViewCallback.
        mPlay68SdkManager.loadWebView(new Play68SdkManager.JavascriptJavaBridge() {
            @Override
            public void evalString(String str) {
                Util.log(str);
                mPlay68SdkManager.webViewCallback(str);
            }
        });

        //init analytics
        mPlay68SdkManager.initFirebaseAnalytics();
        // GameAnalytics is set up only when the game key resource is non-empty; the secret is
        // passed through without being checked here.
        if (!getString(R.string.ga_game_key).equals("")) {
            mPlay68SdkManager.initGameAnalytics(getString(R.string.ga_game_key), getString(R.string.ga_game_secret));
        }

        //init admob
        String[] vunglePlacementIds = new String[2];
        // The array always has two entries, though either may be an empty string if the resource
        // is empty.
        vunglePlacementIds[0] = getString(R.string.vungle_placements_id_1);
        vunglePlacementIds[1] = getString(R.string.vungle_placements_id_2);
        mPlay68SdkManager.initAdMobManager(getString(R.string.admob_app_id), vunglePlacementIds, getString(R.string.test_device_id));

        logOpenEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each forward is skipped while the field is null, that is, before initSdk has assigned
        // the manager.
        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key counts as handled when the manager's twiceActionDown returns true; otherwise, or
        // with no manager, the default handling decides.
        return (mPlay68SdkManager != null && mPlay68SdkManager.twiceActionDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onDestroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onResume();
        }
    }
    public void logOpenEvent(){
        // A new logger is created per call, and each call records one "open" event; onCreate
        // reaches this once through initSdk.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("open");
    }
}
