/*
 * Drives the main screen through Robolectric: the start-up visuals, the arrows that cycle the gun
 * picture, and the tap on the gun that either opens StunGunActivity or first asks for the camera
 * permission. JUnit builds a new instance for each test method, so the field initializer gives
 * every test a fresh activity. The static tap and grantCamera helpers are shared with the other
 * screen tests. tap idles the main looper so that posted work, such as ad callbacks and dialog
 * changes, has run before the next assertion.
 */
package com.obbetix.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.obbetix.stungun.permission.DangerousPermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private int shownGun() {
        // Identifies the picture by the drawable resource it was created from, which the shadow
        // records, so tests can compare it with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.ivStunGun)).getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        tap(activity.findViewById(id));
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void grantCamera() {
        // Grants the permission on the application shadow; without this the camera permission
        // reads as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void startShowsTheTitleTheFirstGunAndTheBannerAndRecordsTheScreenSize() {
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals("flasher.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertTrue(title.getPaint().getShader() instanceof LinearGradient);
        assertEquals(R.drawable.stungun_off_1, shownGun());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        // Config.screenWidth and screenHeight must equal the default display's size, so start-up
        // has to store it there.
        assertEquals(size.x, Config.screenWidth);
        assertEquals(size.y, Config.screenHeight);
    }

    @Test
    public void arrowsStepThroughTheGunsAndWrapAtBothEnds() {
        // Left from the first gun wraps to stungun_off_5. Right from there wraps back to
        // stungun_off_1, and one more right moves to stungun_off_2.
        click(R.id.ivLeftArrow);
        assertEquals(R.drawable.stungun_off_5, shownGun());
        click(R.id.ivRightArrow);
        assertEquals(R.drawable.stungun_off_1, shownGun());
        click(R.id.ivRightArrow);
        assertEquals(R.drawable.stungun_off_2, shownGun());
    }

    @Test
    public void tappingTheGunOpensItAfterTheLoadedInterstitial() {
        // The camera grant comes first; without it the tap opens the permission dialog instead, as
        // the next test shows.
        grantCamera();
        click(R.id.ivRightArrow);
        click(R.id.ivStunGun);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StunGunActivity.class.getName(), next.getComponent().getClassName());
        // One right-arrow step from index 0 sends position 1. The -1 default makes a missing extra
        // fail the check.
        assertEquals(1, next.getIntExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, -1));
        // the interstitial was shown, so none is loaded any more
        assertFalse(activity.showInterstitialAd(new AdListener() {
        }));
        // A second tap, with no interstitial loaded, must still start StunGunActivity.
        click(R.id.ivStunGun);
        assertEquals(StunGunActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionTheDialogsOkAsksForItAndCancelOnlyCloses() {
        click(R.id.ivStunGun);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel only dismisses the dialog, so no permission request is recorded.
        tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());

        click(R.id.ivStunGun);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK dismisses the dialog and requests CAMERA as the first permission.
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void thePermissionAnswerStartsTheGunWhenGrantedElseToasts() {
        String[] camera = {Manifest.permission.CAMERA};
        // A denied answer for the camera request code shows the toast and starts no activity.
        activity.onRequestPermissionsResult(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Camera permissions not granted!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant is set as well as reported, so the permission state agrees with the granted
        // answer that follows.
        grantCamera();
        activity.onRequestPermissionsResult(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(StunGunActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
