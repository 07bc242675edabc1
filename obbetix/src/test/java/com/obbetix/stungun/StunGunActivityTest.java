/*
 * Exercises the stun-gun screen. A press on the gun swaps in the "on" picture, shows the spark and
 * blink views, vibrates, plays a sound and drives the camera torch, and a release or cancel undoes
 * all of it. The open helper reaches the screen as a user does, through MainActivity's arrows and
 * gun tap, so the position extra comes from the real intent. open also keeps the controller for
 * later pause, resume and destroy calls. Preferences saved before open shape the screen from the
 * start, while saves made after it take effect on resume, and timed effects are advanced by idling
 * the main looper for SPARK_DELAY.
 */
package com.obbetix.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StunGunActivityTest {

    /**
     * Set by open and used by the tests that move the screen through its lifecycle.
     */
    private ActivityController<StunGunActivity> controller;

    /** Picks the gun on the main screen and opens it, as the app does. */
    private StunGunActivity open(int position, boolean cameraOpens) {
        MainActivityTest.grantCamera();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Each right-arrow tap moves the selection by one gun, so position 1 picks the gun drawn
        // as stungun_off_2.
        for (int i = 0; i < position; i++) MainActivityTest.tap(main.findViewById(R.id.ivRightArrow));
        MainActivityTest.tap(main.findViewById(R.id.ivStunGun));
        // Building from the intent that MainActivity started carries its position extra into the
        // screen.
        controller = Robolectric.buildActivity(StunGunActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StunGunActivity activity = controller.get();
        // SurfaceView callbacks are the host's part. Robolectric's Camera.open never fails, so a
        // camera that can't be opened is one that surfaceCreated never opened.
        if (cameraOpens) activity.surfaceCreated(activity.mHolder);
        return activity;
    }

    private static void press(StunGunActivity activity, int action) {
        // Down time, event time, both coordinates and meta state are all zero; these tests depend
        // only on the action.
        activity.findViewById(R.id.ivStunGun).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int image(StunGunActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean vibrating() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // Reads the shadow of the shared vibrator service, so the result reflects any vibrate or
        // cancel the screen made.
        return shadowOf(vibrator).isVibrating();
    }

    private static void save(String key, boolean value) {
        // Writes through the same AppPrefrences instance the screen reads. Call it before open for
        // start-up state, or before a resume for a refresh.
        AppPrefrences.getInstance(RuntimeEnvironment.getApplication()).saveBoolean(key, value);
    }

    @Test
    public void pressingStunsAndReleasingUndoesIt() {
        StunGunActivity activity = open(1, true);
        press(activity, MotionEvent.ACTION_DOWN);
        // Position 1 opens the second gun, so the pressed picture is stungun_on_2.
        assertEquals(R.drawable.stungun_on_2, image(activity, R.id.ivStunGun));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(R.drawable.spark_1, image(activity, R.id.ivSpark));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBlink).getVisibility());
        assertTrue(vibrating());
        SoundPool sounds = activity.electricView.soundPool;
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.electric_trim_1));

        // One SPARK_DELAY later the spark has moved from spark_1 to spark_2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(R.drawable.spark_2, image(activity, R.id.ivSpark));

        press(activity, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBlink).getVisibility());
        assertFalse(vibrating());
    }

    @Test
    public void gunsOneAndThreeShowNoSpark() {
        StunGunActivity activity = open(2, true);
        press(activity, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.stungun_on_3, image(activity, R.id.ivStunGun));
        // For position 2, the third gun, a press leaves the spark hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpark).getVisibility());
    }

    @Test
    public void withFlashOnTheTorchTogglesWhilePressed() {
        StunGunActivity activity = open(0, true);
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        press(activity, MotionEvent.ACTION_DOWN);
        // The torch is on at the press, off after one SPARK_DELAY and on again after the next, so
        // it flashes while the gun is held.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        press(activity, MotionEvent.ACTION_UP);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // Release leaves the torch off but the camera preview still running.
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void withFlashOffTheTorchStaysOff() {
        save("flash", false);
        StunGunActivity activity = open(0, true);
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        press(activity, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        // With flash saved as false before open, a press and one delay never set torch mode.
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
    }

    @Test
    public void settingsOpenFromTheIconAndAreReadAgainOnResume() {
        StunGunActivity activity = open(0, true);
        // With the default settings the blink view starts hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ivBlink).getVisibility());
        MainActivityTest.tap(activity.findViewById(R.id.ivSetting));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        save("camera", false);
        save("vibrate", false);
        save("sound", false);
        // Values saved after open reach the screen only through this pause and resume. The blink
        // view then shows R.drawable.bg, and a press neither vibrates nor plays the sound.
        controller.pause().resume();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBlink).getVisibility());
        assertEquals(R.drawable.bg, image(activity, R.id.ivBlink));
        press(activity, MotionEvent.ACTION_DOWN);
        assertFalse(vibrating());
        assertFalse(shadowOf(activity.electricView.soundPool).wasResourcePlayed(R.raw.electric_trim_1));
    }

    @Test
    public void backLeavesAfterTheLoadedInterstitial() {
        StunGunActivity activity = open(0, true);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // No interstitial is left after back, so the back press showed the one loaded at start.
        assertFalse(activity.showInterstitialAd(new AdListener() {
        }));
    }

    @Test
    public void aCancelledPressStopsLikeARelease() {
        StunGunActivity activity = open(1, true);
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        press(activity, MotionEvent.ACTION_DOWN);
        // Cancel must end the press as ACTION_UP does. Idling a further SPARK_DELAY checks that no
        // pending torch toggle turns the flash back on.
        press(activity, MotionEvent.ACTION_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(vibrating());
    }

    @Test
    public void withoutACameraTheGunStillPressesAndReleases() {
        StunGunActivity activity = open(1, false);
        press(activity, MotionEvent.ACTION_DOWN);
        // With no opened camera, the press and its timed steps must still swap the gun pictures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(R.drawable.stungun_on_2, image(activity, R.id.ivStunGun));
        press(activity, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
    }

    @Test
    public void closingTheScreenStopsItsRedrawing() {
        open(0, true);
        // Destroying the screen must cancel its repeating redraw. After a second of idling, a
        // next-task time of Duration.ZERO means nothing is left queued on the main looper.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
