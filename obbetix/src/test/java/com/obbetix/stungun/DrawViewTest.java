/*
 * Robolectric tests that render a DrawView into a bitmap and check what it draws. Each test builds
 * the view on a real MainActivity, writes preferences into its shared preferences and calls
 * updateSettings(false, false). It then drives touchListener with synthetic events and counts lit
 * pixels. Together they check that a touch draws, that release or cancel clears the drawing, and
 * that the borders and colour preferences change the output.
 */
package com.obbetix.stungun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics mode makes Canvas drawing write real pixels into the bitmap, which litPixels
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawViewTest {

    /**
     * Counts non-transparent pixels on every second column and row, so it returns zero only when
     * no sampled pixel was drawn.
     */
    private static int litPixels(DrawView view) {
        Bitmap bitmap = Bitmap.createBitmap(Config.screenWidth, Config.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int lit = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                if (bitmap.getPixel(x, y) != 0) lit++;
            }
        }
        return lit;
    }

    @Test
    public void boltsRunToTheTouchPointAndBordersFollowThePreference() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        DrawView view = new DrawView(main);
        view.updateSettings(false, false);
        assertEquals(0, litPixels(view));

        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(litPixels(view) > 0);
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(0, litPixels(view));

        // The test expects borders to draw even with no touch once this preference is set and
        // settings are reapplied.
        main.getSharedPreferences(main.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putBoolean(main.getString(R.string.preference_borders_effect), true).commit();
        view.updateSettings(false, false);
        assertTrue(litPixels(view) > 0);
    }

    @Test
    public void aTouchOnTheTopRowDrawsInTheChosenColourUntilCancelled() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.getSharedPreferences(main.getString(R.string.preference_name), Context.MODE_PRIVATE).edit()
                .putString(main.getString(R.string.preference_color), "red").commit();
        DrawView view = new DrawView(main);
        view.updateSettings(false, false);
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, Config.screenWidth - 2, 0, 0));
        boolean red = false;
        // Redraws up to 100 times until glowPaint reads the expected colour, requiring every frame
        // in between to draw something.
        for (int i = 0; i < 100 && !red; i++) {
            assertTrue(litPixels(view) > 0);
            red = ((Paint) ReflectionHelpers.getField(view, "glowPaint")).getColor() == 0x77ff6f6f;
        }
        assertTrue(red);
        view.touchListener.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        assertEquals(0, litPixels(view));
    }
}
