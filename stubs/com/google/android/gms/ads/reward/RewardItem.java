package com.google.android.gms.ads.reward;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. */
public interface RewardItem {
}
