/*
 * Ties one rewarded video's pause and resume to a single activity. Once registered with the
 * Application, it receives every activity's lifecycle events and ignores those from other
 * activities by comparing identity with the activity it was built with. When that activity is
 * destroyed, it unregisters itself, so later lifecycle events no longer reach it.
 */
package com.seldalia.play68appsdk.Admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Pauses and resumes a rewarded video with its activity, and lets go of both when the activity
 * is destroyed.
 */
public class IActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private Activity mActivity;
    private RewardedVideoAd mRewardedVideoAd;

    public IActivityLifecycleCallbacks(Activity activity, RewardedVideoAd rewardedVideoAd) {
        mActivity = activity;
        mRewardedVideoAd = rewardedVideoAd;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // This is an identity comparison, so other activities in the same app pass through with no
        // effect on the ad.
        if (activity == mActivity) mRewardedVideoAd.pause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == mActivity) mRewardedVideoAd.resume(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == mActivity) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
