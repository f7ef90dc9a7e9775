/*
 * Reuses every interstitial callback unchanged; only the name handed to AdMobManager differs, so
 * the answers arrive under "banner".
 */
package com.seldalia.play68appsdk.Admob;

import com.seldalia.play68appsdk.AdMobManager;

/**
 * Reports each outcome of a banner ad to its AdMobManager, as an interstitial's but under the
 * banner's name.
 */
public class IBannerAdListener extends IInterstitialAdListener {

    public static String name = "banner";

    public IBannerAdListener(AdMobManager adMobManager) {
        super(adMobManager, name);
    }
}
