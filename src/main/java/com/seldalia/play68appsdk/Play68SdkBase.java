/*
 * Holds the activity-bound helpers: a progress dialog, the current Google and Facebook login
 * managers, a Back-twice exit timer, and bitmap loading, decoding and PNG saving. Starting a login
 * only shows the dialog and creates the login manager. Whatever finishes the login must send
 * PROGRESS_BAR_MSG to progressHandler to close the dialog.
 */
package com.seldalia.play68appsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;

import com.seldalia.play68appsdk.Lib.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Sign-in, progress, device id, Back handling and bitmap helpers shared by Play68SdkManager.
 */
public class Play68SdkBase {

    protected static final int PROGRESS_BAR_MSG = 1;
    /**
     * Static, so that a Google sign-in done on the login screen also serves the game screen's
     * manager.
     */
    @SuppressLint("StaticFieldLeak")
    protected static GooglePlayLoginManager mGooglePlayLoginManager;
    protected FacebookLoginManager mFacebookLoginManager;
    protected String loginCallback = "";
    protected Handler progressHandler;

    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    private long lastBackTime = 0;

    Play68SdkBase(Activity activity) {
        mActivity = activity;
        // Bound to the main looper, so a message sent from any thread dismisses the dialog on the
        // UI thread.
        progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PROGRESS_BAR_MSG && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }
        };
    }

    private void showProgressBar() {
        // If a login starts while the dialog is already up, the existing dialog is reused rather
        // than a second one stacked on top.
        if (mProgressDialog == null) {
            // The dialog is indeterminate and has no title or message.
            mProgressDialog = ProgressDialog.show(mActivity, null, null, true);
        }
    }

    public void startLogin() {
        showProgressBar();
        // Because the field is static, this replaces any earlier Google manager for every
        // instance.
        mGooglePlayLoginManager = new GooglePlayLoginManager(mActivity, mActivity.getString(R.string.default_web_client_id));
    }

    public void startFBLogin(FacebookLoginManager.loginCallback callback) {
        showProgressBar();
        mFacebookLoginManager = new FacebookLoginManager(mActivity, callback);
    }

    protected String _getDeviceId() {
        return Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A first Back shows a hint, and a second one within two seconds finishes the activity.
     * Other keys are left to the activity.
     */
    public boolean twiceActionDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return false;
        long now = SystemClock.uptimeMillis();
        // lastBackTime is 0 only before the first Back, so the first press always just shows the
        // hint. Example: presses at 10000 ms and 11500 ms finish the activity. Presses at 10000 ms
        // and 12500 ms show the hint again and restart the timer.
        if (lastBackTime > 0 && now - lastBackTime < 2000) {
            mActivity.finish();
        } else {
            lastBackTime = now;
            Util.toast(mActivity, mActivity.getString(R.string.exit_hint));
        }
        return true;
    }

    protected Bitmap getImageFromAssetsFile(String fileName) {
        try (InputStream is = mActivity.getAssets().open(fileName)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix.
     */
    protected Bitmap stringToBitmap(String string) {
        try {
            // With no comma, indexOf gives -1, so the substring starts at 0 and the whole string
            // is decoded. With a prefix, decoding starts just after the comma.
            byte[] bytes = Base64.decode(string.substring(string.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image. Invalid base64 is
            // caught below, which also returns null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void saveMyBitmap(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For lossless PNG, the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
