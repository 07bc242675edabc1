/*
 * Checks that each of the four settings can be flipped from both its row and its switch. After
 * every tap the switch state, its Enabled/Disabled label and the stored preference must all agree.
 */
package com.dravovex.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.astuezone.stungun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The four arrays are parallel: index i gives one setting's preference key, row, switch and
     * status label, and index 3 is sound.
     */
    private static final String[] KEYS = {"flash", "vibrate", "camera", "sound"};
    private static final int[] ROWS = {R.id.rlFlashAlert, R.id.rlVibrate, R.id.rlCamera, R.id.rlSound};
    private static final int[] SWITCHES = {R.id.scFlashAlert, R.id.scVibrate, R.id.scCameraAlert, R.id.scSound};
    private static final int[] LABELS = {R.id.tvFlashStatus, R.id.tvVibrateStatus, R.id.tvCameraStatus, R.id.tvSoundStatus};

    private final SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);

    private void assertSetting(SettingsActivity activity, int i, boolean on) {
        assertEquals(on, ((SwitchCompat) activity.findViewById(SWITCHES[i])).isChecked());
        assertEquals(on ? "Enabled" : "Disabled", ((TextView) activity.findViewById(LABELS[i])).getText().toString());
        // Passing !on as the fallback means a missing key fails the check, so the value must
        // actually have been stored.
        assertEquals(on, AppPrefrences.getInstance(activity).getBoolean(KEYS[i], !on));
    }

    @Test
    public void eachSwitchAndRowTogglesItsStoredAndLabelledSetting() {
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // Every setting starts on. A row tap turns it off and a switch tap turns it back on.
        for (int i = 0; i < KEYS.length; i++) {
            assertSetting(activity, i, true);
            StartActivityTest.tap(activity.findViewById(ROWS[i]));
            assertSetting(activity, i, false);
            StartActivityTest.tap(activity.findViewById(SWITCHES[i]));
            assertSetting(activity, i, true);
        }
        // Sound is turned off, then read from a newly created SettingsActivity, which shows the
        // screen loads saved state rather than defaults.
        StartActivityTest.tap(activity.findViewById(R.id.scSound));
        assertSetting(Robolectric.setupActivity(SettingsActivity.class), 3, false);
    }
}
