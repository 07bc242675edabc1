/*
 * Loads a banner ad into a supplied AdView and shows the view once an ad arrives. The listener
 * works on whichever AdView was last passed to loadBannerAd, so that method must run before any
 * callback fires.
 */
package com.obbetix.stungun.add;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BannerAdManager {
	private AdView mAdView;

	Context mContext;

	AdListener bannerAddListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			// A failed load leaves the view's visibility unchanged.
			mAdView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			switch (errorCode) {
				case AdRequest.ERROR_CODE_INTERNAL_ERROR:
					break;
				case AdRequest.ERROR_CODE_INVALID_REQUEST:
					break;
				case AdRequest.ERROR_CODE_NETWORK_ERROR:
					break;
				case AdRequest.ERROR_CODE_NO_FILL:
					break;
				default:
					break;
			}
		}

		@Override
		public void onAdOpened() {
		}

		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdLeftApplication() {
		}
	};

	public BannerAdManager(Context context) {
		mContext = context;
	}

	public void loadBannerAd(AdView adView) {
		mAdView = adView;
		// The listener is attached before loadAd so that the loaded callback is in place to reveal
		// the view.
		mAdView.setAdListener(bannerAddListener);
		// Load an ad into an AdView.
		mAdView.loadAd(new AdRequest.Builder().build());
	}
}
