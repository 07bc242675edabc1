// Stand-in for the Google Mobile Ads SDK (no ad network here): a request carries nothing.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** Every request fills with a blank ad, answered on the main looper as the network would. */
    void fill(Runnable onLoaded) {
        new Handler(Looper.getMainLooper()).post(onLoaded);
    }
}
