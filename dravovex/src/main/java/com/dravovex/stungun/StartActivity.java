/*
 * Acts as a menu screen: the play button opens MainActivity, the more button calls
 * SocailUtils.moreApps, and each of six cards hands a fixed package name to SocailUtils.openApp.
 * All eight views share one onClick that dispatches on the view id. onCreate also selects six card
 * labels and loads a native express ad.
 */
package com.dravovex.stungun;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.astuezone.stungun.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        TextView tvGunSounds = findViewById(R.id.tvGunSounds);
        TextView tvFitnessPdometer = findViewById(R.id.tvFitnessPdometer);
        TextView tvFlashLightAlert = findViewById(R.id.tvFlashLightAlert);
        TextView tvAlarmClock = findViewById(R.id.tvAlarmClock);
        TextView tvAllCallRecorder = findViewById(R.id.tvAllCallRecorder);
        TextView tvFaceSwape = findViewById(R.id.tvFaceSwape);
        findViewById(R.id.ivPlay).setOnClickListener(this);
        findViewById(R.id.ivMore).setOnClickListener(this);
        findViewById(R.id.cvFaceSwape).setOnClickListener(this);
        findViewById(R.id.cvAllCallRecorder).setOnClickListener(this);
        findViewById(R.id.cvAlarmClock).setOnClickListener(this);
        findViewById(R.id.cvFlashAlert).setOnClickListener(this);
        findViewById(R.id.cvFitnessPedometer).setOnClickListener(this);
        findViewById(R.id.cvGunSounds).setOnClickListener(this);

        // A TextView runs a marquee only while it is selected, so selecting these labels lets long
        // names scroll if their layout uses marquee ellipsizing.
        tvGunSounds.setSelected(true);
        tvFitnessPdometer.setSelected(true);
        tvFlashLightAlert.setSelected(true);
        tvAlarmClock.setSelected(true);
        tvAllCallRecorder.setSelected(true);
        tvFaceSwape.setSelected(true);



        // The ad view comes from the layout; loadAd starts a request built with default AdRequest
        // settings.
        NativeExpressAdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        // Each of the eight registered ids has a case; any other id does nothing.
        switch (v.getId()) {
            case R.id.ivPlay:
                // This screen is not finished, so it stays under MainActivity and the back button
                // returns to it.
                startActivity(new Intent(this, MainActivity.class));
                break;

            case R.id.ivMore:
                SocailUtils.moreApps(this);
                break;

            case R.id.cvFaceSwape:
                SocailUtils.openApp(this,"com.dravovex.facechanger");
                break;

            case R.id.cvAllCallRecorder:
                SocailUtils.openApp(this,"com.dravovex.callrecorder");
                break;

            case R.id.cvAlarmClock:
                SocailUtils.openApp(this,"com.dravovex.alarmclock");
                break;

            case R.id.cvFlashAlert:
                SocailUtils.openApp(this,"com.dravovex.flash.blink.call.sms");
                break;

            case R.id.cvFitnessPedometer:
                SocailUtils.openApp(this,"com.dravovex.pedometer");
                break;

            case R.id.cvGunSounds:
                SocailUtils.openApp(this,"com.dravovex.gunsounds");
                break;
        }
    }
}
