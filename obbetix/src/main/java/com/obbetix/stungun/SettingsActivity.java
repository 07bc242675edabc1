/*
 * Lets the user turn four stored flags (flash, vibrate, camera and sound) on or off, each
 * defaulting to true when never saved. Every flag has a switch, a status label and a clickable
 * row. The is-methods read AppPrefrences, and the set-methods save a value and refresh its label.
 * onCreate syncs the views from storage before attaching listeners, so switch changes and row taps
 * both go through the same setters. Leaving the screen may first show an interstitial ad.
 */
package com.obbetix.stungun;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obbetix.FullScreenActivity;

public class SettingsActivity extends FullScreenActivity {

    /**
     * Preferences wrapper from AppPrefrences.getInstance; every read and write below goes through
     * it using the keys "flash", "vibrate", "camera" and "sound".
     */
    AppPrefrences prefrences;
    SwitchCompat scFlashAlert;
    TextView tvFlashStatus;
    SwitchCompat scVibrate;
    TextView tvVibrateStatus;
    SwitchCompat scCameraAlert;
    TextView tvCameraStatus, tvSoundStatus;
    SwitchCompat scSound;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        prefrences = AppPrefrences.getInstance(this);
        scFlashAlert = findViewById(R.id.scFlashAlert);
        tvFlashStatus = findViewById(R.id.tvFlashStatus);

        scVibrate = findViewById(R.id.scVibrate);
        tvVibrateStatus = findViewById(R.id.tvVibrateStatus);

        scCameraAlert = findViewById(R.id.scCameraAlert);
        tvCameraStatus = findViewById(R.id.tvCameraStatus);

        scSound = findViewById(R.id.scSound);
        tvSoundStatus = findViewById(R.id.tvSoundStatus);

        // setChecked runs while no listener is attached, so it does not reach
        // onCheckedChangeListener; the following setFlashAlert writes the stored value back and
        // fills the status label.
        boolean isFlashAlert = isFlashAlert();
        scFlashAlert.setChecked(isFlashAlert);
        setFlashAlert(isFlashAlert);

        boolean isVibrate = isVibrate();
        scVibrate.setChecked(isVibrate);
        setVibrate(isVibrate);

        boolean isCamera = isCamera();
        scCameraAlert.setChecked(isCamera);
        setCamera(isCamera);

        boolean isSoung = isSound();
        scSound.setChecked(isSoung);
        setSound(isSoung);

        // Listeners are attached only after the initial sync, so loading the views above causes no
        // saves through them.
        scFlashAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scVibrate.setOnCheckedChangeListener(onCheckedChangeListener);
        scCameraAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scSound.setOnCheckedChangeListener(onCheckedChangeListener);

        findViewById(R.id.rlFlashAlert).setOnClickListener(onClickListener);
        findViewById(R.id.rlVibrate).setOnClickListener(onClickListener);
        findViewById(R.id.rlCamera).setOnClickListener(onClickListener);
        findViewById(R.id.rlSound).setOnClickListener(onClickListener);
        // Loads the banner directly with a default AdRequest, unlike MainActivity, which goes
        // through BannerAdManager.
        AdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private boolean isFlashAlert() {
        return prefrences.getBoolean("flash", true);
    }

    private boolean isVibrate() {
        return prefrences.getBoolean("vibrate", true);
    }

    private boolean isCamera() {
        return prefrences.getBoolean("camera", true);
    }

    private boolean isSound() {
        return prefrences.getBoolean("sound", true);
    }

    /**
     * One listener serves all four switches and dispatches by view id; it fires both when the user
     * flips a switch and when code calls setChecked with a changed value.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.scCameraAlert:
                    setCamera(isChecked);
                    break;
                case R.id.scFlashAlert:
                    setFlashAlert(isChecked);
                    break;
                case R.id.scSound:
                    setSound(isChecked);
                    break;
                case R.id.scVibrate:
                    setVibrate(isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tapping a row toggles its flag. For example, if "camera" is stored true, isCamera becomes
     * false and setChecked(false) fires onCheckedChanged, which saves false; setCamera(false) then
     * saves the same value again and sets the label to disabled.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlCamera:
                    boolean isCamera = isCamera();
                    isCamera = !isCamera;

                    scCameraAlert.setChecked(isCamera);
                    setCamera(isCamera);
                    break;
                case R.id.rlFlashAlert:
                    boolean isFlashAlert = isFlashAlert();
                    isFlashAlert = !isFlashAlert;

                    scFlashAlert.setChecked(isFlashAlert);
                    setFlashAlert(isFlashAlert);
                    break;
                case R.id.rlSound:
                    boolean isSound = isSound();
                    isSound = !isSound;
                    scSound.setChecked(isSound);
                    setSound(isSound);
                    break;
                case R.id.rlVibrate:
                    boolean isVibrate = isVibrate();
                    isVibrate = !isVibrate;

                    scVibrate.setChecked(isVibrate);
                    setVibrate(isVibrate);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Saves under "flash" and shows the enabled or disabled string; the other three setters follow
     * the same pattern with their own key and label.
     */
    private void setFlashAlert(boolean isFlashAlert) {
        prefrences.saveBoolean("flash", isFlashAlert);
        tvFlashStatus.setText(isFlashAlert ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setVibrate(boolean isVibrate) {
        prefrences.saveBoolean("vibrate", isVibrate);
        tvVibrateStatus.setText(isVibrate ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setCamera(boolean isCamera) {
        prefrences.saveBoolean("camera", isCamera);
        tvCameraStatus.setText(isCamera ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setSound(boolean isSound) {
        prefrences.saveBoolean("sound", isSound);
        tvSoundStatus.setText(isSound ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    @Override
    public void onBackPressed() {
        // If showInterstitialAd returns true, leaving waits until onAdClosed.
        // SettingsActivity.super is needed there because a plain super inside the anonymous
        // AdListener refers to AdListener, not the activity.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                SettingsActivity.super.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }
}
