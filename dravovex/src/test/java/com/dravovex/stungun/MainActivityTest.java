/*
 * Drives the gun picker in MainActivity under Robolectric. Arrow taps step through the five gun
 * images and stop at each end, and tapping the gun starts StunGunActivity with the chosen
 * zero-based position.
 */
package com.dravovex.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.astuezone.stungun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    /**
     * Returns the drawable resource id that the gun ImageView was last set from, read through its
     * Robolectric shadow.
     */
    private int shownGun() {
        return shadowOf(((ImageView) activity.findViewById(R.id.ivStunGun)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void arrowsStopAtBothEndsAndTappingTheGunOpensIt() {
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // After a left tap the first gun shows. Five right taps from there would pass the fifth
        // gun, so landing on stungun_off_5 shows that the right end stops too.
        StartActivityTest.tap(activity.findViewById(R.id.ivLeftArrow));
        assertEquals(R.drawable.stungun_off_1, shownGun());
        for (int i = 0; i < 5; i++) StartActivityTest.tap(activity.findViewById(R.id.ivRightArrow));
        assertEquals(R.drawable.stungun_off_5, shownGun());
        StartActivityTest.tap(activity.findViewById(R.id.ivLeftArrow));
        assertEquals(R.drawable.stungun_off_4, shownGun());

        StartActivityTest.tap(activity.findViewById(R.id.ivStunGun));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StunGunActivity.class.getName(), next.getComponent().getClassName());
        // The fourth gun is index 3, which StunGunActivity uses directly to index its off and on
        // image arrays.
        assertEquals(3, next.getIntExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, -1));
    }
}
