/*
 * Exercises StunGunActivity under Robolectric, opened through MainActivity on the second gun so
 * its images are the _2 drawables. Each test presses the gun with real touch events and idles the
 * main looper so posted runnables run. It then checks images, visibility, torch mode, vibration
 * and sound. Other tests cover disabled settings, a missing camera, bolt colour and teardown, with
 * the camera opened by calling surfaceCreated directly.
 */
package com.dravovex.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.astuezone.stungun.R;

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
     * Kept as a field so a test can drive the pause, stop and destroy lifecycle of the activity
     * that open built.
     */
    private ActivityController<StunGunActivity> controller;

    /** Picks the second gun on the main screen and opens it, as the app does. */
    private StunGunActivity open(boolean cameraOpens) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // One right tap moves from position 0 to 1, so the started intent carries 1 and the gun
        // uses the second off and on images.
        StartActivityTest.tap(main.findViewById(R.id.ivRightArrow));
        StartActivityTest.tap(main.findViewById(R.id.ivStunGun));
        controller = Robolectric.buildActivity(StunGunActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        StunGunActivity activity = controller.get();
        // SurfaceView callbacks are the host's part. Robolectric's Camera.open never fails, so a
        // camera that can't be opened is one that surfaceCreated never opened.
        if (cameraOpens) activity.surfaceCreated(activity.mHolder);
        return activity;
    }

    private static void press(StunGunActivity activity, int action) {
        // The event position does not matter, because the listener forwards synthetic events at
        // the spark point to electricView.
        activity.findViewById(R.id.ivStunGun).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        // Idling runs tasks that are due now, such as the first spark tick, but does not advance
        // the clock to the 25 ms re-posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int image(StunGunActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean vibrating() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        return shadowOf(vibrator).isVibrating();
    }

    @Test
    public void pressStunsWithSoundVibrationAndTorchAndReleaseUndoesIt() {
        StunGunActivity activity = open(true);
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        // The torch check follows the flash path. surfaceCreated started the preview, DOWN stops
        // it, and the first spark tick then finds isFlashOn false and calls ledOn.
        press(activity, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.stungun_on_2, image(activity, R.id.ivStunGun));
        // Position 1 is neither 0 nor 2, so the spark overlay is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBlink).getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(vibrating());
        assertTrue(shadowOf(activity.electricView.soundPool).wasResourcePlayed(R.raw.fallout));

        press(activity, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivBlink).getVisibility());
        // UP finds isFlashOn true, so ledOff sets the flash mode to off before the preview
        // restarts.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(vibrating());
    }

    @Test
    public void withSoundVibrateAndCameraOffPressIsSilentOverThePlainBackground() {
        AppPrefrences prefrences = AppPrefrences.getInstance(RuntimeEnvironment.getApplication());
        prefrences.saveBoolean("sound", false);
        prefrences.saveBoolean("vibrate", false);
        // These are saved before open, so onResume reads them, and with camera off the static
        // background stays visible.
        prefrences.saveBoolean("camera", false);
        StunGunActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBlink).getVisibility());
        assertEquals(R.drawable.bg, image(activity, R.id.ivBlink));
        press(activity, MotionEvent.ACTION_DOWN);
        assertFalse(vibrating());
        assertFalse(shadowOf(activity.electricView.soundPool).wasResourcePlayed(R.raw.fallout));
        press(activity, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.bg, image(activity, R.id.ivBlink));

        StartActivityTest.tap(activity.findViewById(R.id.ivSetting));
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPressStopsLikeARelease() {
        StunGunActivity activity = open(true);
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        press(activity, MotionEvent.ACTION_DOWN);
        press(activity, MotionEvent.ACTION_CANCEL);
        // Moving the clock on by one spark interval lets any spark tick left over after the cancel
        // run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
        assertEquals(View.GONE, activity.findViewById(R.id.ivSpark).getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(vibrating());
    }

    @Test
    public void withoutACameraTheGunStillPressesAndReleases() {
        // With no camera, mCamera stays null and isFlashOn false. DOWN therefore skips
        // stopPreview, ledOn returns early, and UP skips the camera branch.
        StunGunActivity activity = open(false);
        press(activity, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StunGunActivity.SPARK_DELAY));
        assertEquals(R.drawable.stungun_on_2, image(activity, R.id.ivStunGun));
        press(activity, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.stungun_off_2, image(activity, R.id.ivStunGun));
    }

    @Test
    public void boltsToTheTopRowDrawInTheChosenColour() {
        Context app = RuntimeEnvironment.getApplication();
        // Stores the colour under the app's shared-preference file and key resource names before
        // the activity is created.
        app.getSharedPreferences(app.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.preference_color), "red").commit();
        DrawView view = open(true).electricView;
        // A touch two pixels in from the right edge, at y 0, lands on the top row.
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Config.screenWidth - 2, 0, 0));
        boolean red = false;
        // Drawing repeats up to 100 times and stops at the first frame whose glow paint has the
        // expected colour.
        for (int i = 0; i < 100 && !red; i++) {
            view.onDraw(new Canvas());
            red = ((Paint) ReflectionHelpers.getField(view, "glowPaint")).getColor() == 0x77FF6F6F;
        }
        assertTrue(red);
    }

    @Test
    public void closingTheScreenStopsItsRedrawing() {
        open(true);
        // After teardown and a further second of looper time, a next task time of zero means
        // nothing is still scheduled, so no redraw loop outlives the activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
