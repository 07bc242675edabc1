/*
 * Shows a stun gun image that, while pressed, sends synthetic touch events to two DrawView
 * instances, cycles spark frames, blinks the background and, when flash alerts are enabled,
 * flashes the camera torch. onCreate wires the views and, once layout has run, works out the two
 * touch points from the spark image's position. The touch listener posts the spark and blink
 * runnables on ACTION_DOWN and removes them on ACTION_UP or ACTION_CANCEL. The camera is opened in
 * surfaceCreated and released in surfaceDestroyed, and isFlashOn is shared by every preview and
 * torch method. Settings are re-read in onResume, so changes made in SettingsActivity apply on
 * return.
 */
package com.obbetix.stungun;

import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.obbetix.FullScreenActivity;

import java.io.IOException;

public class StunGunActivity extends FullScreenActivity implements SurfaceHolder.Callback {

    public static final String TAG = StunGunActivity.class.getSimpleName();
    AppPrefrences prefrences;
    public static final String EXTRA_STUN_GUN_POSITION = "stun_gun_position";
    int stunGunPosition;

    /**
     * Off images and on images are both indexed by stunGunPosition, so the intent extra must be 0
     * to 4.
     */
    int[] ids = {R.drawable.stungun_off_1, R.drawable.stungun_off_2, R.drawable.stungun_off_3,
            R.drawable.stungun_off_4, R.drawable.stungun_off_5};

    int[] idsOn = {R.drawable.stungun_on_1, R.drawable.stungun_on_2, R.drawable.stungun_on_3,
            R.drawable.stungun_on_4, R.drawable.stungun_on_5};

    int[] idsSpark = {R.drawable.spark_1, R.drawable.spark_2, R.drawable.spark_3, R.drawable.spark_4,
            R.drawable.spark_5, R.drawable.spark_6, R.drawable.spark_7};

    ImageView ivStunGun;
    /**
     * Point for the left DrawView: x comes from ivSpark's on-screen x, and y is measured from
     * electricView's top because electricView's screen y is subtracted. Both stay 0 if
     * stunGunPosition is outside 0 to 4.
     */
    int touchX, touchY;
    DrawView electricView;
    DrawView electricViewRight;
    ImageView ivSpark;
    boolean flashAlert, vibrate, camera, sound;
    SurfaceView preview;
    SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean isFlashOn;
    ImageView ivBlink;
    boolean blink;
    Handler blinkHandler;
    Handler sparkHandler;

    /**
     * Converts 80 dp to pixels, and sparkHeight does the same for 8 dp; at density 2.0 they give
     * 160 px and 16 px.
     */
    private static int sparkWidth(Resources res) {
        return (int) (80 * res.getDisplayMetrics().density);
    }

    private static int sparkHeight(Resources res) {
        return (int) (8 * res.getDisplayMetrics().density);
    }

    int sparkPosition;
    /**
     * Equals 7; this is valid because idsSpark is initialised earlier in the field order.
     */
    int sparkSize = idsSpark.length;
    public static final int SPARK_DELAY = 25;

    int touchXRight, touchYRight;

    /**
     * Advances the spark animation one frame every SPARK_DELAY (25) ms until ACTION_UP or
     * ACTION_CANCEL removes it.
     * With flash alerts on, it also toggles the torch each frame.
     */
    Runnable sparkRunable = new Runnable() {
        public void run() {

            // sparkPosition holds the 1-based number of the frame last shown, so it runs 1 to 7;
            // after 7 it resets to 0, and the increment makes it 1, which shows spark_1 again.
            if (sparkPosition >= sparkSize) {
                sparkPosition = 0;
            }

            sparkPosition++;
            ivSpark.setImageResource(idsSpark[sparkPosition - 1]);

            // Each 25 ms frame flips the torch, giving one full on-off cycle every 50 ms.
            // ACTION_DOWN stops the preview first, so the first frame's ledOn sees isFlashOn false
            // and turns the torch on.
            if (flashAlert) {
                if (isFlashOn) {
                    ledOff();
                } else {
                    ledOn();
                }
            }

            sparkHandler.postDelayed(this, SPARK_DELAY);
        }
    };

    /**
     * Alternates the background between bg and bg_off, rescheduling itself every 2 ms until
     * ACTION_UP or ACTION_CANCEL removes it.
     */
    Runnable blinkRunable = new Runnable() {
        public void run() {

            blink = !blink;
            ivBlink.setImageResource(blink ? R.drawable.bg : R.drawable.bg_off);
            //Reschedule the runnable


            blinkHandler.postDelayed(blinkRunable, 2);

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stun_gun);

        prefrences = AppPrefrences.getInstance(this);

        blinkHandler = new Handler();
        ivBlink = findViewById(R.id.ivBlink);

        electricView = findViewById(R.id.electricView);
        electricViewRight = findViewById(R.id.electricViewRight);

        preview = findViewById(R.id.surfaceView);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);

        sparkHandler = new Handler();

        stunGunPosition = getIntent().getIntExtra(EXTRA_STUN_GUN_POSITION, 0);
        ivSpark = findViewById(R.id.ivSpark);

        findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StunGunActivity.this, SettingsActivity.class));
            }
        });

        // Arrays that getLocationOnScreen fills with x and y; they are final so the posted
        // runnable can use them.
        final int[] location = new int[2];
        final int[] drawerLocation = new int[2];

        // Posted so that it runs later on the UI thread, after layout, when the on-screen
        // positions are real.
        ivSpark.post(new Runnable() {
            @Override
            public void run() {
                ivSpark.getLocationOnScreen(location);
                electricView.getLocationOnScreen(drawerLocation);
                // Both points start half a spark width and one and a half spark widths from
                // ivSpark's left edge, one spark width apart. For example, with ivSpark at x=100
                // and density 2, left is 180 plus the offset and right is 340 minus the offset.
                // Position 0 moves both points inward; the other positions move them outward.
                if (stunGunPosition == 0) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 + (int) Utils.pxFromDp(StunGunActivity.this, 8);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5) - (int) Utils.pxFromDp(StunGunActivity.this, 8);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) + (int) Utils.pxFromDp(StunGunActivity.this, 5);
                    touchYRight = touchY;
                } else if (stunGunPosition == 1) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5) + (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                } else if (stunGunPosition == 2) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 20);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5) + (int) Utils.pxFromDp(StunGunActivity.this, 20);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources());
                    touchYRight = touchY;
                } else if (stunGunPosition == 3) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 14);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5) + (int) Utils.pxFromDp(StunGunActivity.this, 14);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                } else if (stunGunPosition == 4) {
                    touchX = location[0] + sparkWidth(getResources()) / 2 - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchXRight = location[0] + (int) (sparkWidth(getResources()) * 1.5) + (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchY = location[1] - drawerLocation[1] + sparkHeight(getResources()) - (int) Utils.pxFromDp(StunGunActivity.this, 12);
                    touchYRight = touchY;
                }

            }
        });

        ivStunGun = findViewById(R.id.ivStunGun);
        ivStunGun.setImageResource(ids[stunGunPosition]);
        ivStunGun.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Returning true only for ACTION_DOWN makes the view keep receiving the rest of
                // the gesture, including its UP or CANCEL.
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Synthetic events at the computed points are sent instead of the real one, so
                    // the DrawViews react at the spark points wherever the finger lands.
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_DOWN));
                    electricViewRight.touchListener.onTouch(v, getMotionEventRight(MotionEvent.ACTION_DOWN));
                    ivStunGun.setImageResource(idsOn[stunGunPosition]);

                    // The preview started in surfaceCreated leaves isFlashOn true. Stopping it
                    // here lets the spark runnable begin by switching the torch on rather than
                    // off.
                    if (flashAlert) {
                        if (isFlashOn) stopPreview();
                    }
                    sparkHandler.post(sparkRunable);

                    // The spark image is shown only for positions 1, 3 and 4.
                    if (!(stunGunPosition == 0 || stunGunPosition == 2))
                        ivSpark.setVisibility(View.VISIBLE);

                    blinkHandler.post(blinkRunable);
                    ivBlink.setVisibility(View.VISIBLE);

                    consumed = true;

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Each view gets a synthetic UP at its own point, followed by the real event
                    // with the finger's coordinates and its UP or CANCEL action.
                    electricView.touchListener.onTouch(v, getMotionEvent(MotionEvent.ACTION_UP));
                    electricView.touchListener.onTouch(v, event);

                    electricViewRight.touchListener.onTouch(v, getMotionEventRight(MotionEvent.ACTION_UP));
                    electricViewRight.touchListener.onTouch(v, event);

                    ivStunGun.setImageResource(ids[stunGunPosition]);
                    sparkHandler.removeCallbacks(sparkRunable);

                    ivSpark.setVisibility(View.GONE);

                    // mCamera is checked because startPreview uses it directly. Restarting the
                    // preview sets isFlashOn true again, and the next ACTION_DOWN depends on that
                    // to stop it.
                    if (flashAlert && mCamera != null) {
                        if (isFlashOn) ledOff();

                        try {
                            startPreview();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    blinkHandler.removeCallbacks(blinkRunable);
                    // Returns the background to the state onResume sets: hidden when the camera
                    // setting is on, otherwise the static bg image.
                    ivBlink.setVisibility(camera ? View.GONE : View.VISIBLE);
                    if (!camera) {
                        ivBlink.setImageResource(R.drawable.bg);
                    }

                }
                return consumed;
            }
        });
    }

    /**
     * Builds an event at the left point with zero down and event times, so the DrawView sees it at
     * touchX and touchY.
     */
    private MotionEvent getMotionEvent(int action) {
        return MotionEvent.obtain(
                0L,     /* downTime */
                0L,     /* eventTime */
                action, /* action */
                touchX, /* x */
                touchY, /* y */
                0       /* metaState */
        );
    }

    private MotionEvent getMotionEventRight(int action) {
        return MotionEvent.obtain(
                0L,     /* downTime */
                0L,     /* eventTime */
                action, /* action */
                touchXRight, /* x */
                touchYRight, /* y */
                0       /* metaState */
        );
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read on every resume so that settings changed in SettingsActivity take effect.
        flashAlert = isFlashAlert();
        vibrate = isVibrate();
        camera = isCamera();
        sound = isSound();

        ivBlink.setVisibility(camera ? View.GONE : View.VISIBLE);
        // Only the left view receives the vibrate and sound settings.
        electricView.updateSettings(vibrate, sound);

        if (!camera) ivBlink.setImageResource(R.drawable.bg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        electricView.onDestroy();
        electricViewRight.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated");
        // The null check keeps an already open camera from being opened twice. Camera.open gives
        // the first back-facing camera, and a 90-degree rotation fits the portrait layout. If this
        // fails, the error is logged and isFlashOn stays false, so the torch code skips the
        // camera.
        if (mCamera == null) {
            // The Surface has been created, acquire the camera and tell it where
            // to draw.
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
     * Sets isFlashOn even though no torch mode is set here, so the flag tracks whether the preview
     * is running. The caller must have a non-null mCamera.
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

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed");
        try {
            // The torch is switched off before the camera is stopped and released; mCamera is then
            // set to null so surfaceCreated can reopen it.
            if (isFlashOn) {
                ledOff();
            }

            if (mCamera == null) return;

            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        } catch (Exception e) {
            // Any exception is swallowed after the calling thread blocks for 3000 ms.
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Does nothing if isFlashOn is already set or no camera is open. Sets torch mode, then starts
     * the preview with the holder attached.
     */
    public void ledOn() {
        if (!isFlashOn && mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
                Camera.Parameters p = mCamera.getParameters();
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(p);
                mCamera.startPreview();
                isFlashOn = true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Sets flash mode off and stops the preview, but only if isFlashOn says the preview is
     * running.
     */
    public void ledOff() {
        if (isFlashOn) {
            try {
                Camera.Parameters p_off = mCamera.getParameters();
                p_off.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(p_off);
                mCamera.stopPreview();
                isFlashOn = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of the four settings is read by key, with true passed as the second argument.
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

    @Override
    public void onBackPressed() {
        // If showInterstitialAd returns false, leaving happens at once; otherwise it is delayed
        // until the ad closes.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // StunGunActivity.super is needed because plain super inside the anonymous
                // AdListener refers to AdListener.
                StunGunActivity.super.onBackPressed();

            }
        })) {
            super.onBackPressed();
        }
    }
}
