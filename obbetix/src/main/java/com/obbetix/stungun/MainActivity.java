/*
 * Shows a picker of five stun gun images and launches StunGunActivity with the chosen index once
 * camera permission is held. onCreate styles the title, wires the two arrows and the gun image to
 * onClick, records the screen size into Config and loads a banner ad. The arrows move gunPosition
 * circularly through ids. Tapping the gun either starts StunGunActivity, after an interstitial
 * closes when one is shown, or explains and requests the camera permission, and
 * onRequestPermissionsResult completes that launch.
 */
package com.obbetix.stungun;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.obbetix.FullScreenActivity;
import com.obbetix.stungun.add.BannerAdManager;
import com.obbetix.stungun.permission.DangerousPermissions;

public class MainActivity extends FullScreenActivity implements View.OnClickListener {

    ImageView ivStunGun;
    /**
     * The order here defines the index sent as EXTRA_STUN_GUN_POSITION, so reordering or inserting
     * entries changes which gun a given position means.
     */
    int[] ids = {
            R.drawable.stungun_off_1,
            R.drawable.stungun_off_2,
            R.drawable.stungun_off_3,
            R.drawable.stungun_off_4,
            R.drawable.stungun_off_5,
    };
    int maxGun = ids.length;
    /**
     * Index into ids of the gun on screen; it starts at 0 and onClick keeps it within 0 to
     * maxGun-1, so it can index ids directly.
     */
    int gunPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "flasher.ttf");
        setContentView(R.layout.activity_main);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setTypeface(myTypeface);
        // Vertical gradient from the top of the text down one line height; REPEAT tiles it, so
        // every line of a wrapped title gets the same orange fade.
        tvTitle.getPaint().setShader(new LinearGradient(0, 0, 0, tvTitle.getLineHeight(), Color.parseColor("#e25800"), Color.parseColor("#ff8b00"), Shader.TileMode.REPEAT));


        ivStunGun = findViewById(R.id.ivStunGun);
        findViewById(R.id.ivLeftArrow).setOnClickListener(this);
        findViewById(R.id.ivRightArrow).setOnClickListener(this);
        findViewById(R.id.ivStunGun).setOnClickListener(this);
        initScreenResolution();
        //<editor-fold desc="Load banner ad">
        AdView mAdView = findViewById(R.id.adView);
        new BannerAdManager(this).loadBannerAd(mAdView);
        //</editor-fold>
    }

    private Shader getShader() {
        return new LinearGradient(0, 0, 0, 20,
                new int[]{
                        Color.parseColor("#ed6100"),
                        Color.parseColor("#ffc400")
                },
                new float[]{0, 1}, Shader.TileMode.CLAMP);
    }

    /**
     * Writes the display size in pixels into the static Config fields, which other code can read.
     */
    private void initScreenResolution(){
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        try {
            // getSize is absent on very old platforms (before API 13), where the call throws
            // NoSuchMethodError; the deprecated getWidth and getHeight fill the same Point
            // instead.
            display.getSize(size);
        }catch (NoSuchMethodError ignore) {
            size.x = display.getWidth();
            size.y = display.getHeight();
        }

        Config.screenWidth = size.x;
        Config.screenHeight = size.y;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeftArrow:
                // Wraps left: at position 0, gunPosition becomes maxGun (5) and the pre-decrement
                // yields 4, the last gun; otherwise it simply steps back one.
                if (gunPosition - 1 < 0) gunPosition = maxGun;
                ivStunGun.setImageResource(ids[--gunPosition]);
                break;
            case R.id.ivRightArrow:
                // Wraps right: at position 4, gunPosition becomes -1 and the pre-increment yields
                // 0; otherwise it steps forward one.
                if (gunPosition + 1 >= maxGun) gunPosition = -1;
                ivStunGun.setImageResource(ids[++gunPosition]);
                break;
            case R.id.ivStunGun:
                if(DangerousPermissions.isCameraPermissionsGranted(this)){
                    final Intent i = new Intent(this, StunGunActivity.class);
                    i.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
                    // When showInterstitialAd returns true, the launch waits for onAdClosed, so
                    // the gun screen opens only after the ad is dismissed; when it returns false
                    // the intent starts at once. i is final so the anonymous listener can capture
                    // it.
                    if (!showInterstitialAd(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(i);
                        }
                    })) {
                        startActivity(i);
                    }
                }else {
                    // Without the permission, a dialog explains why it is needed; only OK triggers
                    // the request, whose outcome arrives in onRequestPermissionsResult.
                    AlertDialog.Builder builder= new AlertDialog.Builder(this);
                    builder.setMessage("You need to provide the camera permissions in order to enable the camera");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DangerousPermissions.requestCameraermission(MainActivity.this);
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permission state rather than reading requestCode or grantResults, so the
        // gun screen opens at the current gunPosition whenever it is granted, with no interstitial
        // on this path.
        if (DangerousPermissions.isCameraPermissionsGranted(this)) {
           Intent i = new Intent(this, StunGunActivity.class);
            i.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
            startActivity(i);
        }else {
            Toast.makeText(this, "Camera permissions not granted!", Toast.LENGTH_LONG).show();
        }
    }
}
