package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
