package com.appthruster.utils;

import android.content.Context;

/**
 * The saved theme list, as the JSON of a list of ThemeData.
 */
public class PrefUtils {

    public static String getTheme(Context context) {
        return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getString("theme", "");
    }

    public static void setTheme(Context context, String json) {
        context.getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putString("theme", json).commit();
    }
}
