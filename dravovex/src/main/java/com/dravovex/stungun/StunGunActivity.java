/*
 * Shows the chosen stun gun and, while the picture is held, animates it with the on image, a
 * cycling spark overlay, a blinking background and, if enabled, a flashing camera LED. A finger
 * down on the gun sends a synthetic down event at a fixed point to electricView, posts the spark
 * and blink runnables and pauses the camera preview; a finger up reverses each of these steps. The
 * camera is opened in surfaceCreated and released in surfaceDestroyed, and isFlashOn records
 * whether the preview is running, which ledOn and ledOff both test. The four options are reread
 * from preferences in onResume.
 */
package com.dravovex.stungun;

import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.astuezone.stungun.R;
import com.dravovex.stungun.add.IntertialAddManager;

import java.io.IOException;

public class StunGunActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    public static final String EXTRA_STUN_GUN_POSITION = "stun_gun_position";
    public static final String TAG = StunGunActivity.class.getSimpleName();
    public static final int SPARK_DELAY = 25;

    DrawView electricView;
    ImageView ivSpark;

    /**
     * Indexed by stunGunPosition together with idsOn, so both arrays must keep MainActivity's
     * order and length.
     */
    int[] ids = {
            R.drawable.stungun_off_1,
            R.drawable.stungun_off_2,
            R.drawable.stungun_off_3,
            R.drawable.stungun_off_4,
            R.drawable.stungun_off_5
    };
    int[] idsOn = {
            R.drawable.stungun_on_1,
            R.drawable.stungun_on_2,
            R.drawable.stungun_on_3,
            R.drawable.stungun_on_4,
            R.drawable.stungun_on_5
    };
    /**
     * sparkSize is 7, so one animation cycle is 7 frames of SPARK_DELAY ms, about 175 ms.
     */
    int[] idsSpark = {
            R.drawable.spark_1,
            R.drawable.spark_2,
            R.drawable.spark_3,
            R.drawable.spark_4,
            R.drawable.spark_5,
            R.drawable.spark_6,
            R.drawable.spark_7,
    };

    Handler sparkHandler;
    Handler blinkHandler;
    int stunGunPosition;
    int sparkPosition;
    int sparkSize = idsSpark.length;
    ImageView ivStunGun;
    ImageView ivBlink;
    boolean blink;

    AppPrefrences prefrences;
    boolean flashAlert;
    boolean vibrate;
    boolean camera;
    boolean sound;


    Runnable sparkRunable = new Runnable() {
        @Override
        public void run()
        {
            // sparkPosition holds the 1-based frame just shown: from 0 it becomes 1 and shows
            // index 0, and after 7 it resets, so spark_1 follows spark_7.
            if (sparkPosition >= sparkSize)
                sparkPosition = 0;

            sparkPosition++;

            ivSpark.setImageResource(idsSpark[sparkPosition - 1]);
            // Each tick flips the LED, so with flash alert on it is lit for one 25 ms tick and
            // dark for the next.
            if (flashAlert) {
                if (isFlashOn) {
                    ledOff();
                } else {
                    ledOn();
                }
            }
            // The runnable re-posts itself. Only removeCallbacks on ACTION_UP or ACTION_CANCEL
            // stops it.
            sparkHandler.postDelayed(this, SPARK_DELAY);
        }
    };

    Runnable blinkRunable = new Runnable() {
        @Override
        public void run() {
            blink = !blink;
            ivBlink.setImageResource(blink ? R.drawable.bg : R.drawable.bg_off);
            // This alternates bg and bg_off every 2 ms until ACTION_UP or ACTION_CANCEL removes it.
            blinkHandler.postDelayed(blinkRunable, 2);
        }
    };

    private Camera mCamera;
    SurfaceView preview;
    SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stun_gun);

        prefrences = AppPrefrences.getInstance(this);
        blinkHandler = new Handler();
        ivBlink = findViewById(R.id.ivBlink);
        electricView = findViewById(R.id.electricView);

        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);

        sparkHandler = new Handler();
        // Defaults to 0 when the extra is missing; the value must lie in 0 to 4 to index ids and
        // idsOn.
        stunGunPosition = getIntent().getIntExtra(EXTRA_STUN_GUN_POSITION, 0);
        ivSpark = findViewById(R.id.ivSpark);
        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StunGunActivity.this,SettingsActivity.class));
            }
        });

        final int[] location = new int[2];
        final int[] drawerLocation = new int[2];
        // Posted so it runs after layout, when screen positions are known. touchX is the spark
        // view's screen x plus 80 dp, and touchY is its y relative to electricView plus 8 dp. At
        // density 2, a spark view at x 100, y 600 with electricView at y 200 gives touchX 260 and
        // touchY 416.
        ivSpark.post(new Runnable() {
            @Override
            public void run() {
                ivSpark.getLocationOnScreen(location);
                electricView.getLocationOnScreen(drawerLocation);
                touchX = location[0] + sparkWidth(getResources());
                touchY = (location[1] - drawerLocation[1]) + sparkHeight(getResources());
            }
        });
        ivStunGun = findViewById(R.id.ivStunGun);
        ivStunGun.setImageResource(ids[stunGunPosition]);
        ivStunGun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN returns true, which claims the gesture for this listener.
                boolean isTouched = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isTouched = true;
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_DOWN));
                    ivStunGun.setImageResource(idsOn[stunGunPosition]);
                    // Stopping the preview clears isFlashOn, so the first spark tick calls ledOn
                    // and lights the torch instead of turning it off.
                    if (flashAlert) {
                        if (isFlashOn) {
                            stopPreview();
                        }
                    }
                    sparkHandler.post(sparkRunable);
                    // guns 0 and 2 show no spark overlay
                    if (stunGunPosition != 0 && stunGunPosition != 2) {
                        ivSpark.setVisibility(View.VISIBLE);
                    }
                    blinkHandler.post(blinkRunable);
                    ivBlink.setVisibility(View.VISIBLE);

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The synthetic UP is sent at the same touchX, touchY point as the synthetic
                    // DOWN it closes.
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_UP));
                    // The real UP or CANCEL event is forwarded after the synthetic UP.
                    electricView.touchListener.onTouch(v, event);
                    ivStunGun.setImageResource(ids[stunGunPosition]);
                    sparkHandler.removeCallbacks(sparkRunable);
                    ivSpark.setVisibility(View.GONE);
                    // ledOff clears isFlashOn if the torch was lit, then startPreview restarts the
                    // preview and sets isFlashOn true again, ready for the next press.
                    if (flashAlert && mCamera != null) {
                        if (isFlashOn) {
                            ledOff();
                        }
                        try {
                            startPreview();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    blinkHandler.removeCallbacks(blinkRunable);
                    // With the camera option on, the blink image is hidden at rest; with it off,
                    // the image stays visible showing bg.
                    ivBlink.setVisibility(camera ? View.GONE : View.VISIBLE);
                    if (!camera) {
                        ivBlink.setImageResource(R.drawable.bg);
                    }
                }
                return isTouched;
            }
        });

        new IntertialAddManager(this).loadInterstitialAd();
    }


    /**
     * Converts 80 dp to pixels by the screen density and truncates; at density 1.5 this gives 120.
     */
    private static int sparkWidth(Resources res) {
        return (int) (80 * res.getDisplayMetrics().density);
    }

    private static int sparkHeight(Resources res) {
        return (int) (8 * res.getDisplayMetrics().density);
    }

    /**
     * Builds an event with down time and event time 0 at the stored touch point.
     */
    private MotionEvent getMotionEvent(int action) {
        return MotionEvent.obtain(0, 0, action, touchX, touchY, 0);
    }

    int touchX;
    int touchY;

    /**
     * Rereads all four options each time the screen resumes, so changes made in SettingsActivity
     * apply on return; electricView receives the vibrate and sound values.
     */
    @Override
    protected void onResume() {
        super.onResume();

        flashAlert = isFlashAlert();
        vibrate = isVibrate();
        camera = isCamera();
        sound = isSound();


        ivBlink.setVisibility(camera ? View.GONE : View.VISIBLE);
        electricView.updateSettings(vibrate, sound);
        if (!camera) {
            ivBlink.setImageResource(R.drawable.bg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        electricView.onDestroy();
    }

    /**
     * Opens the default camera only if none is held, then sets orientation 90 and starts the
     * preview, which sets isFlashOn. If Camera.open throws, mCamera stays null and ledOn does
     * nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated");
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
                startPreview();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Also called on finger up; throws IOException if the preview display cannot be set.
     */
    private void startPreview() throws IOException {
        mCamera.setPreviewDisplay(mHolder);
        mCamera.startPreview();
        isFlashOn = true;
    }

    private void stopPreview() {
        mCamera.stopPreview();
        isFlashOn = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Turns the torch off first, then stops and releases the camera and sets mCamera to null, so a
     * later surfaceCreated opens it again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        if (isFlashOn) {
            ledOff();
        }

        try {
            if (mCamera == null) {
                return;
            }
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;

        } catch (Exception e) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * True while the preview runs, whether or not torch mode is set; startPreview and ledOn set
     * it, and stopPreview and ledOff clear it.
     */
    private boolean isFlashOn;

    public void ledOn() {
        // This does nothing while isFlashOn is already true or no camera is open.
        if (!isFlashOn && mCamera != null) {
            try {

                // Reattaches the preview surface, sets torch mode and restarts the preview; on
                // failure isFlashOn stays false and the next spark tick tries again.
                mCamera.setPreviewDisplay(mHolder);
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(params);
                mCamera.startPreview();
                isFlashOn = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Acts only while isFlashOn is true; if an exception is thrown isFlashOn stays true, so the
     * next call tries again.
     */
    public void ledOff() {
        if (isFlashOn) {
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(params);
                mCamera.stopPreview();
                isFlashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same keys and true defaults as SettingsActivity, which writes these values.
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
}
