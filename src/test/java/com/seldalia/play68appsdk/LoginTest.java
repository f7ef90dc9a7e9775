/*
 * Robolectric tests of login as the page starts it with startLogin: through LoginActivity and its
 * Google and Facebook buttons, straight through Google sign-in, and through the dialog shown when
 * sign-in fails. Robolectric does not route activity results, so the helpers take each started
 * intent and hand a result back with receiveResult; the page's answer is then read from the log.
 * The kept login, the Facebook token and the device id are reset before each test so that answers
 * match USER and DEVICE.
 */
package com.seldalia.play68appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.facebook.AccessToken;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.seldalia.idlefarmfortune.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * What the page must get after the Google sign-in that signInWithGoogle fakes.
     */
    private static final String USER = "{\"id\":\"g1\",\"name\":\"Ann\",\"photo\":\"https://photo/ann.png\"}";
    /**
     * The guest identity, built from the ANDROID_ID set in signedOut, with the id also used as
     * name and an empty photo.
     */
    private static final String DEVICE = "{\"id\":\"device7\",\"name\":\"device7\",\"photo\":\"\"}";

    /**
     * Equal only when data has exactly want's keys with equal values; the length check catches
     * extra keys.
     */
    private static void assertUser(String user, JSONObject data) throws Exception {
        JSONObject want = new JSONObject(user);
        assertEquals(want.length(), data.length());
        for (Iterator<String> keys = want.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(want.get(key), data.get(key));
        }
    }

    /** The page got code 0 and user under callback. */
    private static void assertAnswered(String user, String callback) throws Exception {
        JSONObject answer = new JSONObject(Page.last(callback));
        assertEquals(0, answer.getInt("code"));
        assertUser(user, answer.getJSONObject("data"));
    }

    @Before
    public void signedOut() {
        // A login kept from an earlier test would otherwise answer startLogin at once, as the
        // second half of the Google test shows.
        Play68SdkBase.mGooglePlayLoginManager = null;
        AccessToken.setCurrentAccessToken(null);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device7");
    }

    /** The user picks an account on the Google sign-in screen that activity opened. */
    private static void signInWithGoogle(Activity activity) {
        // RESULT_OK with these extras picks account g1; its idToken tok9 becomes the sign GP:tok9.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "g1")
                .putExtra("displayName", "Ann").putExtra("photoUrl", "https://photo/ann.png").putExtra("idToken", "tok9"));
    }

    /** Opens the login screen that startLogin asked for, and hands its result back to the game. */
    private static void logInOnLoginScreen(MainActivity main, boolean facebook) {
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        // startLogin hands the background drawable to the login screen, which must use it for its
        // layout.
        assertEquals(R.drawable.bg_img, open.getIntExtra("bgId", 0));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        assertEquals(R.drawable.bg_img, shadowOf(login.findViewById(R.id.login_layout).getBackground()).getCreatedFromResId());
        login.findViewById(facebook ? R.id.fb_login : R.id.gp_login).performClick();
        if (facebook) {
            // The Facebook button starts its own activity for a result; id, name and picture in
            // the returned bundle reach the page as id, name and photo.
            Intent fb = shadowOf(login).getNextStartedActivityForResult().intent;
            Bundle user = new Bundle();
            user.putString("id", "f5");
            user.putString("name", "Bo");
            user.putString("picture", "https://photo/bo.png");
            shadowOf(login).receiveResult(fb, Activity.RESULT_OK, new Intent().putExtras(user));
            // Work the result leaves on the main looper must run before the screen can have
            // finished.
            Page.idle();
        } else {
            signInWithGoogle(login);
        }
        assertTrue(login.isFinishing());
        // Passes the login screen's own result code and intent to MainActivity, as Android would
        // when it finishes.
        shadowOf(main).receiveResult(open, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void googleSignInOnTheLoginScreenAnswersThePageAndIsCached() throws Exception {
        MainActivity main = Page.start().get();
        Page.sdk(main).startLogin("cb");
        logInOnLoginScreen(main, false);
        assertAnswered(USER, "cb");
        assertEquals("GP:tok9", Page.sdk(main).getUserSign());

        // A second activity in the same run opens no login screen and is answered at once from the
        // kept login.
        MainActivity again = Page.start().get();
        Page.sdk(again).startLogin("cb2");
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertAnswered(USER, "cb2");
    }

    @Test
    public void facebookOnTheLoginScreenAnswersThePage() throws Exception {
        MainActivity main = Page.start().get();
        Page.sdk(main).startLogin("cb");
        logInOnLoginScreen(main, true);
        assertAnswered("{\"id\":\"f5\",\"name\":\"Bo\",\"photo\":\"https://photo/bo.png\"}", "cb");

        // The token is kept: Facebook signs in again at once, and other results pass it by
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.fb_login).performClick();
        Page.idle();
        assertTrue(again.isFinishing());
        again.onActivityResult(1, Activity.RESULT_OK, null);
    }

    @Test
    public void leavingTheLoginScreenWithNoUserOpensItAgain() {
        MainActivity main = Page.start().get();
        Page.sdk(main).startLogin("cb");
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
        // Reopening comes after a delay, so the looper is run one second ahead before looking for
        // the new screen.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void directGoogleSignInGivesIdentityAndItsProgressCloses() throws Exception {
        MainActivity main = Page.start().get();
        Play68SdkManager sdk = Page.sdk(main);
        // Before any login, the device id is the ANDROID_ID and getUserInfo gives the guest
        // identity.
        assertEquals("device7", sdk.getDeviceId());
        assertUser(DEVICE, new JSONObject(sdk.getUserInfo()));
        // With new login off, startLogin goes straight to Google sign-in behind a progress dialog
        // instead of opening LoginActivity.
        sdk.setNewLogin(false);
        sdk.startLogin("cb");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        sdk.finishProgressBar();
        Page.idle();
        assertFalse(progress.isShowing());
        signInWithGoogle(main);
        assertAnswered(USER, "cb");
        assertUser(USER, new JSONObject(sdk.getUserInfo()));
        assertEquals("GP:tok9", sdk.getUserSign());
    }

    /**
     * Starts a login and cancels the Google sign-in it opens, returning the dialog this leaves
     * shown.
     */
    private static Dialog failSignIn(MainActivity main) {
        Page.sdk(main).startLogin("cb");
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void failedSignInOffersRetryAndQuitOrGuest() throws Exception {
        MainActivity main = Page.start().get();
        Play68SdkManager sdk = Page.sdk(main);
        sdk.setNewLogin(false);
        sdk.setLoginOnly(false);
        assertEquals(View.VISIBLE, failSignIn(main).findViewById(R.id.dialog_no).getVisibility());

        // With guest login on, the second button answers the page with the guest identity.
        sdk.setLoginGuest(true);
        failSignIn(main).findViewById(R.id.dialog_no).performClick();
        assertAnswered(DEVICE, "cb");

        sdk.setLoginGuest(false);
        sdk.setLoginOnly(true);
        Dialog dialog = failSignIn(main);
        // Login-only hides the second button; the first one starts Google sign-in again.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_no).getVisibility());
        dialog.findViewById(R.id.dialog_yes).performClick();
        signInWithGoogle(main);
        assertAnswered(USER, "cb");
    }

    @Test
    public void entryPointIsTheInstallReferrersContent() throws Exception {
        // Installs a Play Store package and routes its install-referrer bind intent to a service
        // defined in the test, so the referrer can be found and bound.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 90000000;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(service);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = store.packageName;
        info.serviceInfo.name = service.getClassName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, service,
                new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle getInstallReferrer(Bundle request) {
                        Bundle referrer = new Bundle();
                        // The entry point is the utm_content value of this referrer, here field42.
                        referrer.putString("install_referrer", "utm_source=share&utm_content=field42");
                        return referrer;
                    }
                });
        MainActivity main = Page.start().get();
        // The bind and the referrer answer arrive through the main looper, which must run before
        // the entry point is read.
        Page.idle();
        assertEquals("field42", Page.sdk(main).getEntryPointData());
    }
}
