/*
 * Portrait login screen with Google Play and Facebook buttons, each starting a login through this
 * screen's own SDK manager. A custom login handler packs the resulting user map into a
 * UserInfoParcelable stored under "userInfo". It then sets that bundle as the activity result,
 * using LOGIN_ACTIVITY_CODE as the result code, and finishes the screen.
 */
package com.seldalia.play68appsdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.seldalia.play68appsdk.Lib.UserInfoParcelable;

import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    private static int LOGIN_ACTIVITY_CODE = 1018;
    private Play68SdkManager mPlay68SdkManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The background comes from the "bgId" extra; 0, the default when the extra is absent,
        // keeps the layout's own background.
        int bgId = getIntent().getIntExtra("bgId", 0);
        if(bgId > 0){
            findViewById(R.id.login_layout).setBackgroundResource(bgId);
        }

        //init va.
        mPlay68SdkManager = new Play68SdkManager(this, null);
        mPlay68SdkManager.setCustomLoginHandler(new Play68SdkManager.CustomLoginHandler() {
            @Override
            public void onFinish(Map<String, String> userInfo) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                UserInfoParcelable mParcelable = new UserInfoParcelable();
                // The user map is passed on as given.
                mParcelable.map = userInfo;
                bundle.putParcelable("userInfo", mParcelable);
                result.putExtras(bundle);
                // The result code is LOGIN_ACTIVITY_CODE rather than RESULT_OK, so the caller has
                // to compare against that value.
                setResult(LOGIN_ACTIVITY_CODE, result);
                finish();
            }

        });

        findViewById(R.id.gp_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlay68SdkManager.startGPLogin();
            }
        });

        findViewById(R.id.fb_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlay68SdkManager.startFbLogin();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results of activities started from this screen are forwarded so the manager can handle
        // them.
        if (mPlay68SdkManager != null) {
            mPlay68SdkManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
