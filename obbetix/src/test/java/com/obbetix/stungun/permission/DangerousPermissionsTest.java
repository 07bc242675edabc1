/*
 * Covers the static camera and storage permission helpers. The checks follow the application's
 * granted permissions. The request methods record the permission array and request code on the
 * activity, and that code is the one the activity's result callback receives.
 */
package com.obbetix.stungun.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.obbetix.stungun.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DangerousPermissionsTest {

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void checksAndRequestsCameraAndStorage() {
        // A fresh Robolectric application holds neither permission, so both checks start false.
        assertFalse(DangerousPermissions.isCameraPermissionsGranted(activity));
        assertFalse(DangerousPermissions.isRWPermissionsGranted(activity));
        // Granting camera and write storage turns both checks true; read storage is never granted
        // here, yet the storage check passes.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(DangerousPermissions.isCameraPermissionsGranted(activity));
        assertTrue(DangerousPermissions.isRWPermissionsGranted(activity));

        DangerousPermissions.requestCameraermission(activity);
        // The camera request carries the camera permission twice under CALLBACK_CAMERA_PERMISSION,
        // and the test pins that exact array.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(DangerousPermissions.CALLBACK_CAMERA_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
        DangerousPermissions.requestRWPermission(activity);
        // The storage request asks for read and write together, in that order, under
        // CALLBACK_RW_PERMISSION.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(DangerousPermissions.CALLBACK_RW_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
