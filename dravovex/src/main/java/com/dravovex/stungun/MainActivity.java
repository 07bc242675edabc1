/*
 * Lets the user pick one of five stun gun pictures and opens the stun gun screen for the chosen
 * one. onCreate styles the title, wires the two arrows and the picture to onClick, stores the
 * screen size in Config and starts interstitial and banner ad loads. onClick keeps gunPosition
 * inside the array bounds and passes it to StunGunActivity as an intent extra, where it indexes
 * arrays of the same length.
 */
package com.dravovex.stungun;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuezone.stungun.R;
import com.dravovex.stungun.add.BannerAdManager;
import com.dravovex.stungun.add.IntertialAddManager;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Order must match the ids array in StunGunActivity, since only the index travels between the
     * two screens.
     */
    int ids[] = {
            R.drawable.stungun_off_1,
            R.drawable.stungun_off_2,
            R.drawable.stungun_off_3,
            R.drawable.stungun_off_4,
            R.drawable.stungun_off_5
    };

    ImageView ivStunGun;
    int maxGun = ids.length;
    int gunPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Typeface type = Typeface.createFromAsset(getAssets(),"flasher.ttf");
        setContentView(R.layout.activity_main);
        TextView tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setTypeface(type);

        // The vertical gradient spans y 0 to one line height, and REPEAT restarts it on each
        // further line of the title.
        tvTitle.getPaint().setShader(new LinearGradient(0, 0, 0, tvTitle.getLineHeight(),
                Color.parseColor("#e25800"), Color.parseColor("#ff8b00"),
                Shader.TileMode.REPEAT));
        ivStunGun = findViewById(R.id.ivStunGun);
        findViewById(R.id.ivLeftArrow).setOnClickListener(this);
        findViewById(R.id.ivRightArrow).setOnClickListener(this);
        findViewById(R.id.ivStunGun).setOnClickListener(this);

        initScreenResolution();
        new IntertialAddManager(this).loadInterstitialAd();
        AdView mAdView = findViewById(R.id.adView);
        new BannerAdManager(this).loadBannerAd(mAdView);
    }

    private Shader getShader() {
        return new LinearGradient(
                0, 0, 0, 20,
                new int[]{Color.parseColor("#ed6100"), Color.parseColor("#ffc400")},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
    }

    /**
     * Writes the display size into Config's static fields; if Display.getSize is missing at
     * runtime, the NoSuchMethodError fallback reads the older getWidth and getHeight instead.
     */
    private void initScreenResolution() {
        Display display = getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        try {
            display.getSize(screenSize);
        } catch (java.lang.NoSuchMethodError ignore) {
            screenSize.x = display.getWidth();
            screenSize.y = display.getHeight();
        }
        Config.screenWidth = screenSize.x;
        Config.screenHeight = screenSize.y;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeftArrow:
                // No wrap-around: at position 0 the check is -1 >= 0, which is false, so the tap
                // is ignored.
                if ((gunPosition - 1) >= 0) {
                    gunPosition--;
                    ivStunGun.setImageResource(ids[gunPosition]);
                }
                break;

            case R.id.ivRightArrow:
                // With five images maxGun is 5, so at position 4 the check is 5 < 5 and the tap is
                // ignored.
                if ((gunPosition + 1) < maxGun) {
                    gunPosition++;
                    ivStunGun.setImageResource(ids[gunPosition]);
                }
                break;

            case R.id.ivStunGun:
                Intent i = new Intent(this, StunGunActivity.class);
                i.putExtra(StunGunActivity.EXTRA_STUN_GUN_POSITION, gunPosition);
                startActivity(i);
                break;
        }
    }
}
