package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Stand-in for the IronSource SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. After init with an app key a rewarded video becomes available, and again after each one
 * shown; interstitials and banners load on request. Without an app key loads fail with
 * ERROR_CODE_INIT_FAILED.
 */
public class IronSource {

    public static final int ERROR_CODE_INIT_FAILED = 508;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String appKey;
    private static boolean interstitialReady, rewardedVideoAvailable;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    public static void init(Activity activity, String key) {
        appKey = key;
        interstitialReady = rewardedVideoAvailable = false;
        makeRewardedVideoAvailable();
    }

    private static boolean initialized() {
        return appKey != null && !appKey.isEmpty();
    }

    private static void makeRewardedVideoAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAvailable = initialized();
                if (rewardedVideoAvailable) rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = initialized();
                if (interstitialReady) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED));
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Nothing is drawn in this stub: the opened and closed callbacks fire back to back, while the
     * SDK shows a full-screen ad between them.
     */
    public static void showInterstitial() {
        if (!interstitialReady) return;
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Here every show grants the reward at once with no video played, and no clicked callback ever
     * fires; the SDK rewards only after the video is watched.
     */
    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) return;
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
        rewardedVideoListener.onRewardedVideoAdClosed();
        makeRewardedVideoAvailable();
    }

    /**
     * The size is ignored here, unlike the SDK, which sizes the banner by it.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized()) {
                    banner.bannerListener.onBannerAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED));
                    return;
                }
                TextView bar = new TextView(banner.getContext());
                bar.setText("Ad");
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(0xFF6A1B9A);
                bar.setGravity(Gravity.CENTER);
                bar.setPadding(200, 30, 200, 30);
                banner.addView(bar);
                banner.bannerListener.onBannerAdLoaded();
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        banner.removeAllViews();
    }

    /**
     * Empty in this stub, while the SDK acts on these lifecycle calls.
     */
    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
