/*
 * Adapts AdMob's AdListener callbacks to AdMobManager calls. Each call is tagged with a name the
 * manager uses to tell ad kinds apart. Subclasses pick their own name through the package-private
 * constructor.
 */
package com.seldalia.play68appsdk.Admob;

import com.google.android.gms.ads.AdListener;
import com.seldalia.play68appsdk.AdMobManager;

/**
 * Reports each outcome of an interstitial ad to its AdMobManager under the ad's name.
 */
public class IInterstitialAdListener extends AdListener {

    public static String name = "interstitial";

    private AdMobManager mAdMobManager;
    /**
     * Fixed for the life of the instance: "interstitial" by default, or the subclass's name such
     * as "banner".
     */
    private String adName;

    public IInterstitialAdListener(AdMobManager adMobManager) {
        this(adMobManager, name);
    }

    IInterstitialAdListener(AdMobManager adMobManager, String adName) {
        mAdMobManager = adMobManager;
        this.adName = adName;
    }

    @Override
    public void onAdLoaded() {
        mAdMobManager.onLoaded(adName);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The AdMob error code is passed on unchanged.
        mAdMobManager.onError(adName, errorCode);
    }

    @Override
    public void onAdOpened() {
        mAdMobManager.onOpened(adName);
    }

    @Override
    public void onAdClicked() {
        mAdMobManager.onClicked(adName);
    }

    @Override
    public void onAdClosed() {
        mAdMobManager.onClosed(adName);
    }
}
