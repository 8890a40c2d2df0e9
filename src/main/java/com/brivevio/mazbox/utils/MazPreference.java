/*
 * Saves and reads the city through Preference under the same fixed "City" key.
 */
package com.brivevio.mazbox.utils;

import android.content.Context;

public class MazPreference {

    public static void setCity(Context c, String city) {
        Preference.save(c, "City", city);
    }

    public static String getCity(Context c) {
        return Preference.getString(c, "City");
    }
}
