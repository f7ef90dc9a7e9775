/*
 * Forwards AdMob rewarded-video callbacks to AdMobManager under "rewardedVideo", mapping the
 * video's events onto the same outcome names used by the other ads. Video start is ignored, and
 * leaving the app is reported as a click.
 */
package com.seldalia.play68appsdk.Admob;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.seldalia.play68appsdk.AdMobManager;

/**
 * Reports each outcome of a rewarded video to its AdMobManager; the reward is reported as
 * displayed.
 */
public class IRewardedVideoAdListener implements RewardedVideoAdListener {

    public static String name = "rewardedVideo";

    private AdMobManager mAdMobManager;

    public IRewardedVideoAdListener(AdMobManager adMobManager) {
        mAdMobManager = adMobManager;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mAdMobManager.onLoaded(name);
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        mAdMobManager.onError(name, errorCode);
    }

    @Override
    public void onRewardedVideoAdOpened() {
        mAdMobManager.onOpened(name);
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only the fact that a reward was granted reaches the manager; the RewardItem's type and
        // amount are dropped.
        mAdMobManager.onDisplayed(name);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        mAdMobManager.onClicked(name);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Cleared before onClosed, so whatever the manager does on close already sees that no
        // video is playing.
        mAdMobManager.isRewardedVideoPlaying = false;
        mAdMobManager.onClosed(name);
    }
}
