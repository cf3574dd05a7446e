/*
 * Reads and writes the app's default shared preferences, both strings and ints, and each write is
 * committed before the method returns.
 */
package com.appthruster.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The user defaults, such as "pin", "app_name" and "param_valid_sound".
 */
public class Utils {

    public static String getFromUserDefaults(Context context, String key) {
        // A missing key reads as "", which FirstActivity takes to mean that no PIN is saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public static int getFromUserDefaults1(Context context, String key) {
        // A missing key reads as 0, so an unset "param_valid_sound" shows the sound switch as off.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static void saveToUserDefaults1(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
