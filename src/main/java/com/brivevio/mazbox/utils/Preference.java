package com.brivevio.mazbox.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own preferences file. A key that was never saved reads as "".
 */
public class Preference {

    private static final String PREFERENCE_FILE = "MazBox";

    public static void save(Context c, String key, String value) {
        SharedPreferences.Editor editor = c.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(Context c, String key) {
        return c.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).getString(key, "");
    }
}
