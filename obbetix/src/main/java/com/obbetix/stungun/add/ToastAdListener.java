/*
 * Ad-event listener bound to one AdView given at construction. It shows the view when an ad loads
 * and removes it from the layout when a load fails.
 */
package com.obbetix.stungun.add;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ToastAdListener extends AdListener {

    private AdView mAdview;
    private Context mContext;

    public ToastAdListener(Context context, AdView adview) {
        this.mContext = context;
        this.mAdview = adview;
    }

    @Override
    public void onAdLoaded() {
        // A later successful load makes the view visible again after an earlier failure hid it.
        mAdview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the empty banner takes no layout space. Every error code
        // hides the view the same way.
        mAdview.setVisibility(View.GONE);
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
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }
}
