package com.obbetix.stungun.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * A helper class to check for and request permissions at runtime
 */
public class DangerousPermissions {
  public static final int CALLBACK_RW_PERMISSION = 1;
  public static final int CALLBACK_CAMERA_PERMISSION = 2;

  /**
   * A helper method to check if we have Read and Write Permission
   */
  public static boolean isRWPermissionsGranted(Context context) {
    boolean isRWPermGranted = false;
    // Below API 23 (M), dangerous permissions are granted at install time, so no runtime check is
    // needed and the result is true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkPermissions(context,
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        isRWPermGranted = true;
      }
    } else {
      isRWPermGranted = true;
    }

    return isRWPermGranted;

  }

  /**
   * A helper method to check if we have Camera permission
   */
  public static boolean isCameraPermissionsGranted(Context context) {
    boolean isCameraGranted = false;
    // Same install-time rule as the read/write check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkPermissions(context,
          android.Manifest.permission.CAMERA,
          android.Manifest.permission.CAMERA)) {
        isCameraGranted = true;
      }
    } else {
      isCameraGranted = true;
    }

    return isCameraGranted;

  }

  /**
   * A helper method to check if a list of permissions has been granted
   *
   * @param permissionsId the ids of the permission
   */
  private static boolean checkPermissions(Context context, String... permissionsId) {
    // Starts true, so an empty list counts as granted. Any single denial makes the result false,
    // and && skips later checks.
    boolean permissions = true;
    for (String p : permissionsId) {
      permissions = permissions && ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
    }
    return permissions;
  }

  /**
   * A helper method to request for Read and Write Permission
   */
  public static void requestRWPermission(AppCompatActivity appCompatActivity) {
    // The result arrives in the activity's onRequestPermissionsResult, tagged with the request
    // code passed here.
    ActivityCompat.requestPermissions(appCompatActivity,
        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CALLBACK_RW_PERMISSION);

  }

  /**
   * A helper method to request for Camera Permission
   */
  public static void requestCameraermission(AppCompatActivity appCompatActivity) {
    ActivityCompat.requestPermissions(appCompatActivity,
        new String[]{Manifest.permission.CAMERA, Manifest.permission.CAMERA}, CALLBACK_CAMERA_PERMISSION);

  }


}
