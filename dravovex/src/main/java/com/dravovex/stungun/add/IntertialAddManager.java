/*
 * Each instance wraps one InterstitialAd built on the given context. loadInterstitialAd sends a
 * request, and the listener shows the ad as soon as it loads, so the caller never needs a separate
 * show call.
 */
package com.dravovex.stungun.add;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial and shows it as soon as it is loaded.
 */
public class IntertialAddManager {

    private final InterstitialAd interstitialAd;

    public IntertialAddManager(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public void loadInterstitialAd() {
        // The listener is attached before loadAd, so onAdLoaded is already in place when the
        // request goes out.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
