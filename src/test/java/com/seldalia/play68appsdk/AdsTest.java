/*
 * Robolectric tests that drive Play68SdkManager's ad calls and check the JSON answers recorded
 * under each "name:outcome" key, using helpers in Page. On MainActivity, the AdMob-backed ads are
 * tested: interstitial loading, a show that works only once, and error codes; rewarded-video pause
 * and resume; and the banner. A plain Activity then checks that IronSource gives the same answers
 * once initIronSourceManager has run.
 */
package com.seldalia.play68appsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.seldalia.idlefarmfortune.MainActivity;
import com.seldalia.play68appsdk.Lib.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Each listed outcome must have last been answered with code 0; the key also serves as the
     * failure message.
     */
    private static void assertOutcomes(String name, String... outcomes) throws Exception {
        for (String outcome : outcomes) {
            assertEquals(name + ":" + outcome, "{\"code\":0}", Page.last(name + ":" + outcome));
        }
    }

    /** The banner at the bottom shows the word "Ad" until closeBannerAsync. */
    private static void assertBannerShownAndClosed(Play68SdkManager sdk, ViewGroup banner) throws Exception {
        assertOutcomes("banner", "loaded");
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        sdk.closeBannerAsync();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void interstitialLoadsShowsOnceAndReportsErrors() throws Exception {
        Play68SdkManager sdk = Page.sdk(Page.start().get());
        sdk.getInterstitialAdAsync("unit-1");
        assertOutcomes("interstitial", "loaded");
        sdk.showAsync("interstitial");
        assertOutcomes("interstitial", "opened", "closed");
        // A second show after the close has nothing loaded, so the answer is code -2.
        sdk.showAsync("interstitial");
        assertEquals("{\"code\":-2}", Page.last("interstitial:error"));
        // Here an empty unit id is answered with error code 1, whereas the IronSource test below
        // loads successfully with one.
        sdk.getInterstitialAdAsync("");
        assertEquals("{\"code\":1}", Page.last("interstitial:error"));
    }

    @Test
    public void rewardedVideoPausesAndResumesWithTheActivity() throws Exception {
        ActivityController<MainActivity> controller = Page.start();
        Play68SdkManager sdk = Page.sdk(controller.get());
        sdk.getRewardedVideoAsync("unit-2");
        assertOutcomes("rewardedVideo", "loaded");
        sdk.showAsync("rewardedVideo");
        assertOutcomes("rewardedVideo", "opened");
        controller.pause();
        // While paused, the test idles for twice the video length, which would have ended the
        // video if pausing had no effect; the absence of a closed answer shows the pause held.
        shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofMillis(2 * RewardedVideoAd.VIDEO_MILLIS));
        assertTrue(Page.answers("rewardedVideo:closed").isEmpty());
        controller.resume();
        // After resuming, one video length is enough for both the reward and the close.
        shadowOf(controller.get().getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_MILLIS));
        assertOutcomes("rewardedVideo", "displayed", "closed");
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() throws Exception {
        MainActivity activity = Page.start().get();
        Page.sdk(activity).getBannerAsync("unit-3");
        // The banner is found by its AdView type anywhere under the decor view.
        assertBannerShownAndClosed(Page.sdk(activity), Page.find(activity.getWindow().getDecorView(), AdView.class));
    }

    @Test
    public void ironSourceServesTheSameAdsToAHostWithoutAdMob() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Play68SdkManager sdk = new Play68SdkManager(activity, new Play68SdkManager.JavascriptJavaBridge() {
            @Override
            public void evalString(String jsString) {
                Util.log(jsString);
            }
        });
        // Before IronSource is set up, a plain Activity reports no ad support, as an empty string.
        assertEquals("", sdk.isSupportAd());
        sdk.initIronSourceManager("app-key");
        assertEquals("yes", sdk.isSupportAd());
        // Showing before any load answers -2, the same code IronSourceManager uses when nothing is
        // ready.
        sdk.showAsync("interstitial");
        assertEquals("{\"code\":-2}", Page.last("interstitial:error"));
        sdk.getInterstitialAdAsync("");
        assertOutcomes("interstitial", "loaded");
        sdk.showAsync("interstitial");
        assertOutcomes("interstitial", "opened", "closed");
        sdk.getRewardedVideoAsync("");
        assertOutcomes("rewardedVideo", "loaded");
        sdk.showAsync("rewardedVideo");
        // All three answers follow from a single show, with no lifecycle steps needed in between.
        assertOutcomes("rewardedVideo", "opened", "displayed", "closed");
        sdk.getBannerAsync("");
        // The same banner checks as for AdMob, looked up by the IronSource layout type instead.
        assertBannerShownAndClosed(sdk, Page.find(activity.getWindow().getDecorView(), IronSourceBannerLayout.class));
    }
}
