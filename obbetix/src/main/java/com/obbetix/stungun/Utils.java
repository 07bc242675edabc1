/*
 * Multiplies a dp value by the display density to get pixels.
 */
package com.obbetix.stungun;

import android.content.Context;

public class Utils {
    public static float pxFromDp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
