/*
 * Shows four on/off options (flash, vibrate, camera and sound) and keeps each one in AppPrefrences
 * under a fixed key. Each option has a switch, a status text and a clickable row; toggling the
 * switch or tapping the row both end in the matching setter, which saves the value and rewrites
 * the status text. onCreate loads the stored values into the switches first and attaches the
 * listeners only afterwards. StunGunActivity reads the same four keys in its onResume, so the keys
 * in both places must stay identical.
 */
package com.dravovex.stungun;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.astuezone.stungun.R;
import com.dravovex.stungun.add.IntertialAddManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class SettingsActivity extends AppCompatActivity {

    AppPrefrences prefrences;
    SwitchCompat scFlashAlert;
    SwitchCompat scVibrate;
    SwitchCompat scCameraAlert;
    SwitchCompat scSound;

    TextView tvFlashStatus;
    TextView tvVibrateStatus;
    TextView tvCameraStatus;
    TextView tvSoundStatus;

    /**
     * Fires whenever a switch changes state, whether the user flips it or the row listener below
     * calls setChecked.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.scFlashAlert:
                    setFlashAlert(isChecked);
                    break;
                case R.id.scVibrate:
                    setVibrate(isChecked);
                    break;
                case R.id.scCameraAlert:
                    setCamera(isChecked);
                    break;
                case R.id.scSound:
                    setSound(isChecked);
                    break;

            }
        }
    };


    /**
     * Tapping a row flips the stored value, not the switch's current state; setChecked with a
     * changed state also triggers the checked-change listener, so the setter runs twice with the
     * same value.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rlFlashAlert:
                    // isCheck is declared in this case and reused by the later cases, because all
                    // cases of a switch share one scope.
                    boolean isCheck=isFlashAlert();
                    scFlashAlert.setChecked(!isCheck);
                    setFlashAlert(!isCheck);
                    break;
                case R.id.rlVibrate:
                    isCheck=isVibrate();
                    scVibrate.setChecked(!isCheck);
                    setVibrate(!isCheck);
                    break;
                case R.id.rlCamera:
                    isCheck=isCamera();
                    scCameraAlert.setChecked(!isCheck);
                    setCamera(!isCheck);
                    break;
                case R.id.rlSound:
                    isCheck=isSound();
                    scSound.setChecked(!isCheck);
                    setSound(!isCheck);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // One AppPrefrences object from getInstance serves every getter and setter below.
        prefrences = AppPrefrences.getInstance(this);

        scFlashAlert = findViewById(R.id.scFlashAlert);
        tvFlashStatus = findViewById(R.id.tvFlashStatus);

        scVibrate = findViewById(R.id.scVibrate);
        tvVibrateStatus = findViewById(R.id.tvVibrateStatus);

        scCameraAlert = findViewById(R.id.scCameraAlert);
        tvCameraStatus = findViewById(R.id.tvCameraStatus);

        scSound = findViewById(R.id.scSound);
        tvSoundStatus = findViewById(R.id.tvSoundStatus);

        // The listeners are not attached yet, so setChecked here saves nothing; the explicit
        // setter call fills in the status text and writes back the value just read.
        boolean isCheck=isFlashAlert();
        scFlashAlert.setChecked(isCheck);
        setFlashAlert(isCheck);

        isCheck=isVibrate();
        scVibrate.setChecked(isCheck);
        setVibrate(isCheck);

        isCheck=isCamera();
        scCameraAlert.setChecked(isCheck);
        setCamera(isCheck);

        isCheck=isSound();
        scSound.setChecked(isCheck);
        setSound(isCheck);

        scFlashAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scVibrate.setOnCheckedChangeListener(onCheckedChangeListener);
        scCameraAlert.setOnCheckedChangeListener(onCheckedChangeListener);
        scSound.setOnCheckedChangeListener(onCheckedChangeListener);
        findViewById(R.id.rlFlashAlert).setOnClickListener(onClickListener);
        findViewById(R.id.rlVibrate).setOnClickListener(onClickListener);
        findViewById(R.id.rlCamera).setOnClickListener(onClickListener);
        findViewById(R.id.rlSound).setOnClickListener(onClickListener);

        // Loads a native express ad into the layout's ad view and starts an interstitial load
        // alongside it.
        NativeExpressAdView mAdView = findViewById(R.id.adView);
        mAdView.loadAd(new AdRequest.Builder().build());
        new IntertialAddManager(this).loadInterstitialAd();
    }

    /**
     * true is passed as the default, so an option that was never saved counts as enabled.
     */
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
     * Saves under "flash", the key StunGunActivity also reads, then shows the enabled or disabled
     * string to match.
     */
    private void setFlashAlert(boolean isChecked) {
        prefrences.saveBoolean("flash", isChecked);
        tvFlashStatus.setText(isChecked ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setVibrate(boolean isChecked) {
        prefrences.saveBoolean("vibrate", isChecked);
        tvVibrateStatus.setText(isChecked ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setCamera(boolean isChecked) {
        prefrences.saveBoolean("camera", isChecked);
        tvCameraStatus.setText(isChecked ? getString(R.string.enabled) : getString(R.string.disabled));
    }

    private void setSound(boolean isChecked) {
        prefrences.saveBoolean("sound", isChecked);
        tvSoundStatus.setText(isChecked ? getString(R.string.enabled) : getString(R.string.disabled));
    }
}
