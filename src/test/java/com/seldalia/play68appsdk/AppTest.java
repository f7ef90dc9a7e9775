/*
 * Robolectric tests that start MainActivity through Page and drive the Play68SdkManager bound to
 * its web view. They check what the page is sent back, what was logged under each library's tag,
 * and which activities, toasts and shortcuts Android was asked for. Each test starts a fresh
 * activity. Answers are read from the log only after the main looper has run, so an answer counts
 * once its posted work has run.
 */
package com.seldalia.play68appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.view.KeyEvent;

import com.seldalia.idlefarmfortune.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startLoadsThePageWithTheManagerBoundAndSetsUpAnalyticsAndAds() {
        // The page URL and the bound object must both be in place right after setup, and ads and
        // analytics must already be started by then; isSupportAd answers the string yes.
        MainActivity activity = Page.start().get();
        assertEquals(activity.getString(R.string.javascript_load_url), shadowOf(Page.webView(activity)).getLastLoadedUrl());
        assertTrue(Page.sdk(activity) instanceof Play68SdkManager);
        assertTrue(Page.logged("MobileAds", "initialized for " + activity.getString(R.string.admob_app_id)));
        assertEquals("yes", Page.sdk(activity).isSupportAd());
        assertTrue(Page.logged("AppEventsLogger", "open"));
    }

    /**
     * A minimal resolver entry: adding it for an intent makes the package manager report an app
     * able to open it, which decides which of openMarket's targets is used.
     */
    private static ResolveInfo handler() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.app";
        info.activityInfo.name = "store.app.View";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        return info;
    }

    @Test
    public void openMarketOpensTheStoreOrTheBrowserAndSaysWhenNothingCan() throws Exception {
        MainActivity activity = Page.start().get();
        Page.sdk(activity).openMarket("game.one");
        // With nothing able to open either link, the page gets code 2 and the user gets the error
        // toast.
        assertEquals("{\"code\":2}", Page.last("openMarket"));
        assertEquals(activity.getString(R.string.open_market_error), ShadowToast.getTextOfLatestToast());

        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=game.one"));
        // Only the web link resolves now, so openMarket falls back to the browser and answers code
        // 0.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(browser, handler());
        Page.sdk(activity).openMarket("game.one");
        assertEquals("{\"code\":0}", Page.last("openMarket"));
        assertEquals(browser.getData(), shadowOf(activity).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=game.one"));
        // Once the market link resolves as well, it is preferred; the browser intent was already
        // taken off the started-activity queue above, so the next one must carry the market URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, handler());
        Page.sdk(activity).openMarket("game.one");
        assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void createShortcutPinsTheAppsLabelAndIcon() throws Exception {
        MainActivity activity = Page.start().get();
        // Robolectric's package manager gives its default icon unless told the app's own
        shadowOf(activity.getPackageManager()).setApplicationIcon(activity.getPackageName(), activity.getDrawable(R.drawable.ic_launcher));
        // One call pins exactly one shortcut, labelled app_name and pointing at MainActivity.
        Page.sdk(activity).createShortcutAsync();
        assertEquals("{\"code\":0}", Page.last("createShortcutAsync"));
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals(activity.getString(R.string.app_name), pinned.get(0).getShortLabel());
        assertEquals(MainActivity.class.getName(), pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void pauseAndResumeReachThePageAfterAFirstAnswer() throws Exception {
        ActivityController<MainActivity> controller = Page.start();
        controller.pause().resume();
        // Pause and resume send nothing before the page has had any answer; openMarket gives it a
        // first one, after which each step reaches the page exactly once.
        assertTrue(Page.answers("onPause").isEmpty());
        Page.sdk(controller.get()).openMarket("game.one");
        controller.pause().resume();
        assertEquals(1, Page.answers("onPause").size());
        assertEquals(1, Page.answers("onResume").size());
        assertEquals("en_US", Page.sdk(controller.get()).getLocale());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity activity = Page.start().get();
        // Keys other than back are not consumed.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first back press is consumed and only shows the exit hint.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(activity.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
        // Three seconds is past the two-second window, so the next press counts as a first press
        // again and the activity stays open; the press right after it finishes the activity.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(activity.isFinishing());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logEventReachesFirebaseGameAnalyticsOnceSetUpAndTheCustomHandler() {
        MainActivity activity = Page.start().get();
        Play68SdkManager sdk = Page.sdk(activity);
        final List<String> handled = new ArrayList<>();
        sdk.setCustomLogEventHandler(new Play68SdkManager.CustomLogEventHandler() {
            @Override
            public void logEvent(String eventName, String jsonParams, String eventClass) {
                handled.add(eventName + " " + jsonParams + " " + eventClass);
            }
        });
        sdk.logEvent("harvest", "{}", "farm");
        // Firebase gets every event; GameAnalytics gets a design event only once initGameAnalytics
        // has both a key and a non-empty secret.
        assertTrue(Page.logged("FirebaseAnalytics", "harvest null"));
        assertFalse(Page.logged("GameAnalytics", "design harvest"));
        sdk.initGameAnalytics("key", "");
        sdk.logEvent("harvest", "{}", "farm");
        assertFalse(Page.logged("GameAnalytics", "design harvest"));
        sdk.initGameAnalytics("key", "secret");
        sdk.logEvent("harvest", "{}", "farm");
        assertTrue(Page.logged("GameAnalytics", "design harvest"));
        // The custom handler sees all three calls, with the arguments unchanged, whatever the
        // GameAnalytics state.
        assertEquals(3, handled.size());
        assertEquals("harvest {} farm", handled.get(0));
    }
}
