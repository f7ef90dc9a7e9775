package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): called members only; ads load and show without a network. A loaded banner is a plain bar with the word "Ad". */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A missing unit id gives a failed load here, while the real view throws
                // IllegalStateException when its size or unit id is unset.
                if (!AdRequest.canLoad(request, adUnitId)) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    return;
                }
                TextView bar = new TextView(getContext());
                bar.setText("Ad");
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(0xFF1565C0);
                bar.setGravity(Gravity.CENTER);
                bar.setPadding(200, 30, 200, 30);
                addView(bar);
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
    }
}
