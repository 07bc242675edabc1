/*
 * Wraps a private SharedPreferences file, named by a string resource, to read and save boolean
 * settings by key; a missing key yields the caller's default.
 */
package com.dravovex.stungun;

import android.content.Context;
import android.content.SharedPreferences;

import com.astuezone.stungun.R;

/**
 * The app's settings, kept in the preferences file that DrawView reads too.
 */
public class AppPrefrences {

    private final SharedPreferences preferences;

    private AppPrefrences(Context context) {
        preferences = context.getSharedPreferences(context.getString(R.string.preference_name), Context.MODE_PRIVATE);
    }

    public static AppPrefrences getInstance(Context context) {
        return new AppPrefrences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a later getBoolean
        // already sees the value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
