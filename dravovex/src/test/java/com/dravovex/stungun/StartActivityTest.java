/*
 * Checks the start screen's navigation. Play starts MainActivity, More opens the publisher's store
 * search, and each app card either launches that app when it is installed or opens its store page.
 * The static tap helper is shared with the other test classes.
 */
package com.dravovex.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.astuezone.stungun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final StartActivity activity = Robolectric.setupActivity(StartActivity.class);

    /**
     * Clicks the view and then runs everything queued on the main looper, so work the click posts
     * has finished before the caller asserts.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapAndGetStarted(int id) {
        tap(activity.findViewById(id));
        // Each call consumes the next recorded start, so a series of taps is matched against the
        // intents in the same order.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void playOpensTheGunsAndMoreOpensThePublishersStorePage() {
        assertTrue(activity.findViewById(R.id.adView).isShown());
        assertEquals(MainActivity.class.getName(), tapAndGetStarted(R.id.ivPlay).getComponent().getClassName());
        Intent more = tapAndGetStarted(R.id.ivMore);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:Dravovex", more.getDataString());
    }

    @Test
    public void eachCardOpensItsAppsStorePageUnlessTheAppIsInstalled() {
        int[] cards = {R.id.cvFaceSwape, R.id.cvAllCallRecorder, R.id.cvAlarmClock, R.id.cvFlashAlert, R.id.cvFitnessPedometer, R.id.cvGunSounds};
        int[] labels = {R.id.tvFaceSwape, R.id.tvAllCallRecorder, R.id.tvAlarmClock, R.id.tvFlashLightAlert, R.id.tvFitnessPdometer, R.id.tvGunSounds};
        String[] apps = {"facechanger", "callrecorder", "alarmclock", "flash.blink.call.sms", "pedometer", "gunsounds"};
        for (int i = 0; i < cards.length; i++) {
            assertTrue(activity.findViewById(labels[i]).isSelected());
            assertEquals("market://details?id=com.dravovex." + apps[i], tapAndGetStarted(cards[i]).getDataString());
        }

        ComponentName alarm = new ComponentName("com.dravovex.alarmclock", "com.dravovex.alarmclock.Main");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        // Registering an activity with a MAIN/LAUNCHER filter gives the package a launch intent,
        // so openApp starts that activity instead of the store page.
        packages.addActivityIfNotPresent(alarm);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(alarm, launcher);
        assertEquals(alarm, tapAndGetStarted(R.id.cvAlarmClock).getComponent());
    }
}
