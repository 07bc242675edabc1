package com.dravovex.stungun;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Links from the start screen into the store and into the publisher's other apps.
 */
public class SocailUtils {

    private static final String STORE_APP_PAGE = "market://details?id=";
    private static final String STORE_PUBLISHER_PAGE = "market://search?q=pub:Dravovex";

    public static void moreApps(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PUBLISHER_PAGE)));
    }

    /**
     * Launches the app when it is installed, else opens its page in the store.
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP_PAGE + packageName));
        }
        context.startActivity(intent);
    }
}
