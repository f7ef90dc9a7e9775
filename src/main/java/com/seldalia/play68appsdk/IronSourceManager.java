/*
 * Connects the IronSource SDK's global interstitial and rewarded-video listeners, plus a single
 * banner, to one activity. Each SDK event becomes a call to one of the empty outcome methods at
 * the end, using the same ad names as the AdMob listeners, so a subclass can answer both networks
 * the same way. initSdk must run before anything else: it installs both listeners and then
 * initialises the SDK. The show methods check readiness and report -2 through onError instead of
 * showing, and the banner is rebuilt on every show and torn down by closeBannerAd.
 */
package com.seldalia.play68appsdk;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.seldalia.play68appsdk.Admob.IBannerAdListener;
import com.seldalia.play68appsdk.Admob.IInterstitialAdListener;
import com.seldalia.play68appsdk.Admob.IRewardedVideoAdListener;

/**
 * Manages IronSource interstitial, rewarded-video and banner ads for one activity, under the same
 * names as the AdMob listeners. Outcomes go to onLoaded, onError and the other callbacks, which
 * are empty in this class.
 */
public class IronSourceManager {

    /**
     * The same outcome strings as AdMobManager, copied when the class loads.
     */
    static String LOADED = AdMobManager.LOADED, CLICKED = AdMobManager.CLICKED, CLOSED = AdMobManager.CLOSED,
            OPENED = AdMobManager.OPENED, DISPLAYED = AdMobManager.DISPLAYED, ERROR = AdMobManager.ERROR;
    private Activity mActivity;
    /**
     * The one banner currently attached to the activity, or null when none is shown.
     */
    private IronSourceBannerLayout mBannerAd;

    IronSourceManager(Activity activity) {
        mActivity = activity;
    }

    public void initSdk(String appKey) {
        // The IronSource listener is process-wide, so calling initSdk again replaces the previous
        // one.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                onLoaded(IInterstitialAdListener.name);
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                onError(IInterstitialAdListener.name, error.getErrorCode());
            }

            @Override
            public void onInterstitialAdOpened() {
                onOpened(IInterstitialAdListener.name);
            }

            @Override
            public void onInterstitialAdClicked() {
                onClicked(IInterstitialAdListener.name);
            }

            @Override
            public void onInterstitialAdClosed() {
                onClosed(IInterstitialAdListener.name);
            }
        });
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                // IronSource reports availability rather than load completion. Only a change to
                // available counts as loaded; losing availability is not reported.
                if (available) onLoaded(IRewardedVideoAdListener.name);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                onOpened(IRewardedVideoAdListener.name);
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                onDisplayed(IRewardedVideoAdListener.name);
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                onClicked(IRewardedVideoAdListener.name);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                onClosed(IRewardedVideoAdListener.name);
            }
        });
        IronSource.init(mActivity, appKey);
    }

    public void loadInterstitialAd() {
        IronSource.loadInterstitial();
    }

    public void showInterstitialAd() {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            // When nothing is ready, the SDK is never asked to show. onError gets -2 instead,
            // which is what AdsTest expects from a show before any load.
            onError(IInterstitialAdListener.name, -2);
        }
    }

    /**
     * IronSource loads rewarded videos by itself and reports them through the availability
     * callback; this answers at once when one is already there.
     */
    public void loadRewardedVideoAd() {
        // If nothing is available yet, nothing is reported now; the availability callback set in
        // initSdk reports loaded later.
        if (IronSource.isRewardedVideoAvailable()) {
            onLoaded(IRewardedVideoAdListener.name);
        }
    }

    public void showRewardedVideoAd() {
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
        } else {
            // The same -2 answer as for an interstitial that is not ready.
            onError(IRewardedVideoAdListener.name, -2);
        }
    }

    public void showBannerAd() {
        // Closing first keeps at most one banner in the view tree and in the SDK, so calling show
        // twice replaces the banner rather than stacking two.
        closeBannerAd();
        mBannerAd = IronSource.createBanner(mActivity, ISBannerSize.BANNER);
        // For banners, only load, load failure and click are forwarded.
        mBannerAd.setBannerListener(new BannerListener() {
            @Override
            public void onBannerAdLoaded() {
                onLoaded(IBannerAdListener.name);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                onError(IBannerAdListener.name, error.getErrorCode());
            }

            @Override
            public void onBannerAdClicked() {
                onClicked(IBannerAdListener.name);
            }
        });

        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Centred along the bottom edge, and WRAP_CONTENT keeps the banner at its own size over
        // the content.
        mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        mActivity.addContentView(mBannerAd, mLayoutParams);
        IronSource.loadBanner(mBannerAd);
    }

    public void closeBannerAd() {
        if (mBannerAd != null) {
            // The children are removed before destroyBanner. Setting mBannerAd to null makes a
            // second close do nothing.
            mBannerAd.removeAllViews();
            IronSource.destroyBanner(mBannerAd);
            mBannerAd = null;
        }
    }

    /**
     * Static, because it needs no manager instance; it only passes the activity's pause to the
     * global SDK.
     */
    public static void onPause(Activity activity) {
        IronSource.onPause(activity);
    }

    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    //call function
    public void onOpened(String name) {
    }

    public void onClosed(String name) {
    }

    /**
     * errorCode is either the SDK's own code for a load failure or -2 when a show found nothing
     * ready.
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
