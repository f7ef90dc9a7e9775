/*
 * Wraps Google Mobile Ads for one activity. The constructor initializes AdMob with the app id and
 * builds one shared AdRequest, adding Vungle extras and a test device when given, then initializes
 * AppLovin. Interstitial and rewarded ads follow a load-then-show order: each ad is held in a
 * field that a successful show clears. Banners are added on top of the activity's content view.
 * Outcomes go to the on* methods with a listener name and, for errors, a code, and the listener
 * classes receive this manager so they can report back through it.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.seldalia.play68appsdk.Admob.IActivityLifecycleCallbacks;
import com.seldalia.play68appsdk.Admob.IBannerAdListener;
import com.seldalia.play68appsdk.Admob.IInterstitialAdListener;
import com.seldalia.play68appsdk.Admob.IRewardedVideoAdListener;
import com.seldalia.play68appsdk.Lib.Util;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;

public class AdMobManager {

    /**
     * Set when showRewardedVideoAd starts a video; while true it blocks another show and lets
     * onPause and onResume reach the ad.
     */
    public boolean isRewardedVideoPlaying = false;
    static String LOADED = "loaded", CLICKED = "clicked", CLOSED = "closed", OPENED = "opened", DISPLAYED="displayed", ERROR = "error";

    private Activity mActivity;
    private String admobAppId, testDeviceId;
    private RewardedVideoAd mRewardedVideoAd;
    private AdRequest mAdRequestBuild;
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAd;
    /**
     * Ensures the mediation test suite is launched at most once per manager.
     */
    private Boolean testSuiteHadLoad = false;

    AdMobManager(Activity activity, String admobAppId, String[] vunglePlacementIds, String testDeviceId) {
        mActivity = activity;
        this.admobAppId = admobAppId;
        this.testDeviceId = testDeviceId;

        // With an empty app id loadBuild is skipped and mAdRequestBuild stays null, so isInit
        // reports false.
        if (!this.admobAppId.isEmpty()) {
            loadBuild(vunglePlacementIds);
        }
        // AppLovin is initialized whether or not an AdMob app id was given.
        AppLovinSdk.initializeSdk(activity);
    }

    private void loadTestSuite() {
        // The suite opens only when a test device id is set, and only on the first load of either
        // ad type.
        if (!testSuiteHadLoad && !testDeviceId.equals("")) {
            testSuiteHadLoad = true;
            MediationTestSuite.setAdRequest(mAdRequestBuild);
            MediationTestSuite.launch(mActivity, admobAppId);
        }
    }

    private void loadBuild(String[] vunglePlacementIds) {
        MobileAds.initialize(mActivity, admobAppId);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // Vungle extras are added only for exactly two placement ids with a non-empty first one, and
        // one bundle serves both the rewarded and interstitial adapters.
        if (vunglePlacementIds.length == 2 && !vunglePlacementIds[0].equals("")) {
            Bundle vungleExtras = new VungleExtrasBuilder(vunglePlacementIds).build();
            adRequestBuilder.addNetworkExtrasBundle(VungleAdapter.class, vungleExtras);
            adRequestBuilder.addNetworkExtrasBundle(VungleInterstitialAdapter.class, vungleExtras);
        }

        // The test device is added only when an id is given; the built request is then reused by
        // every later load.
        if (!testDeviceId.equals("")) adRequestBuilder.addTestDevice(testDeviceId);
        mAdRequestBuild = adRequestBuilder.build();
    }

    /**
     * True only after loadBuild ran, which requires a non-empty app id in the constructor.
     */
    public boolean isInit() {
        return mAdRequestBuild != null;
    }

    public void loadInterstitialAd(String unitId) {
        // A missing placement id is an invalid request, and -2 in the show methods means nothing
        // loaded is available to show.
        if (unitId.isEmpty()) {
            Util.error("InterstitialAd require placementId");
            onError(IInterstitialAdListener.name, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // An interstitial that is already loaded is reported as loaded again instead of being
        // replaced, so repeated load calls keep a ready ad.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            onLoaded(IInterstitialAdListener.name);
            return;
        }
        loadTestSuite();

        // A new InterstitialAd replaces any earlier one that had not finished loading.
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(unitId);
        mInterstitialAd.loadAd(mAdRequestBuild);
        mInterstitialAd.setAdListener(new IInterstitialAdListener(this));
    }

    public void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Clearing the field makes the next show report -2 until a new load succeeds, so each
            // loaded ad is shown at most once.
            mInterstitialAd = null;
        } else {
            onError(IInterstitialAdListener.name, -2);
        }
    }

    public void loadRewardedVideoAd(String unitId) {
        // Unlike the interstitial path, a null unit id is also rejected here.
        if (unitId == null || unitId.isEmpty()) {
            Util.error("RewardedVideoAd require placementId");
            onError(IRewardedVideoAdListener.name, AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            onLoaded(IRewardedVideoAdListener.name);
            return;
        }
        loadTestSuite();

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        // The listener is attached before loadAd so that the load result reaches
        // IRewardedVideoAdListener.
        mRewardedVideoAd.setRewardedVideoAdListener(new IRewardedVideoAdListener(this));
        mRewardedVideoAd.loadAd(unitId, mAdRequestBuild);
    }

    public void showRewardedVideoAd() {
        // A show is refused with -2 while a video is flagged as playing, even if another ad is
        // loaded.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded() && !isRewardedVideoPlaying) {
            isRewardedVideoPlaying = true;
            // Callbacks are registered before the field is cleared, so they receive the ad that is
            // about to be shown.
            registerActivityCallbacks();
            mRewardedVideoAd.show();
            mRewardedVideoAd = null;
        } else {
            onError(IRewardedVideoAdListener.name, -2);
        }
    }

    private void registerActivityCallbacks() {
        mActivity.getApplication().registerActivityLifecycleCallbacks(new IActivityLifecycleCallbacks(mActivity, mRewardedVideoAd));
    }

    public void showBannerAd(String unitId) {
        if (unitId == null || unitId.isEmpty()) {
            Util.error("BannerAd require placementId");
            return;
        }
        // Any previous banner is destroyed first, so this manager holds at most one banner.
        closeBannerAd();

        mBannerAd = new AdView(mActivity);
        mBannerAd.setAdSize(AdSize.SMART_BANNER);
        mBannerAd.setAdUnitId(unitId);

        //config position
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A smart banner wrapped to its content is pinned to the bottom center of the content
        // view.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        mBannerAd.loadAd(mAdRequestBuild);
        mBannerAd.setAdListener(new IBannerAdListener(this));

        // addContentView layers the banner over the existing layout instead of replacing it.
        mActivity.addContentView(mBannerAd, mLayoutParams);
    }

    public void closeBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.removeAllViews();
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    public void onPause() {
        // Pause and resume are forwarded only while the ad is still held and flagged as playing.
        if (mRewardedVideoAd != null && isRewardedVideoPlaying) {
            mRewardedVideoAd.pause(mActivity);
        }
    }

    public void onResume() {
        if (mRewardedVideoAd != null && isRewardedVideoPlaying) {
            mRewardedVideoAd.resume(mActivity);
        }
    }

    //call function
    public void onOpened(String name) {
    }

    public void onClosed(String name) {
    }

    /**
     * Receives the listener name and an error code, such as AdRequest.ERROR_CODE_INVALID_REQUEST
     * for a missing unit id or -2 for a show with nothing loaded; the body is empty in this class.
     */
    public void onError(String name, int errorCode) {
    }

    public void onLoaded(String name) {
    }

    public void onDisplayed(String name) {
    }

    public void onClicked(String name) {
    }
}
