/*
 * Checks that ToastAdListener shows its banner once an ad loads and hides it when loading fails.
 */
package com.obbetix.stungun.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToastAdListenerTest {

    @Test
    public void showsItsAdViewOnLoadAndHidesItOnFailure() {
        Context context = RuntimeEnvironment.getApplication();
        AdView adView = new AdView(context);
        // The view starts INVISIBLE, so the later VISIBLE check shows that the listener changed
        // it.
        adView.setVisibility(View.INVISIBLE);
        ToastAdListener listener = new ToastAdListener(context, adView);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        // loadAd only posts onAdLoaded to the main looper, so the looper must idle before the view
        // turns visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, adView.getVisibility());
        // Calling the failure callback directly with the no-fill code takes the view to GONE, not
        // back to INVISIBLE.
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(View.GONE, adView.getVisibility());
    }
}
