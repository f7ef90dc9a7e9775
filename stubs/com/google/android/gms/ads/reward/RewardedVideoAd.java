package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. A shown video plays for VIDEO_MILLIS of running time, then rewards and closes; pause
 * stops that clock and resume starts it again.
 */
public class RewardedVideoAd {

    public static final long VIDEO_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded, playing;
    private long remaining, startedAt;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playing = false;
            remaining = 0;
            // The reward carries nothing here, while a real RewardItem reports its type and
            // amount.
            listener.onRewarded(new RewardItem() {
            });
            listener.onRewardedVideoAdClosed();
        }
    };

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(final String adUnitId, final AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = AdRequest.canLoad(request, adUnitId);
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        remaining = VIDEO_MILLIS;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        resume(null);
    }

    public void pause(Context context) {
        if (!playing) return;
        playing = false;
        handler.removeCallbacks(end);
        remaining -= SystemClock.uptimeMillis() - startedAt;
    }

    public void resume(Context context) {
        if (playing || remaining <= 0) return;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(end, remaining);
    }
}
