package com.obbetix;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base of the app's screens: a full-screen window with an interstitial loaded in the background.
 */
public class FullScreenActivity extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial with the given listener and returns true when one is loaded;
     * otherwise returns false and the caller goes on at once.
     */
    public boolean showInterstitialAd(AdListener adListener) {
        if (!mInterstitialAd.isLoaded()) return false;
        mInterstitialAd.setAdListener(adListener);
        mInterstitialAd.show();
        return true;
    }
}
