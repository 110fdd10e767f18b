/*
 * Stores and reads strings in one private preferences file named "wellador", shared by every
 * caller in the app; a read of a missing key gives the empty string unless a default is passed.
 */
package com.wellador.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own shared preferences.
 */
public class SharePreferenceUtils {
    private static final String NAME = "wellador";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read straight after the save already sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
