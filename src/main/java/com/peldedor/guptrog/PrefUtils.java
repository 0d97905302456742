/*
 * Static helpers over the default shared preferences. They read and write the font size under
 * "size" with a default of 18, and read the theme string under "theme" with a default of "day".
 * They also map a theme value to its display name from string resources.
 */
package com.peldedor.guptrog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.malediseases.hindi.R;

public class PrefUtils {


    public static float getFontSize(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat("size", 18f);
    }

    public static String getTheme(String key, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String value = null;

        // Only the key "theme" is read, and any other key returns null.
        if (key.equals("theme")) {
            value = prefs.getString("theme", "day");
        }
        return value;
    }

    public static void setFontSize(Context context, float value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putFloat("size", value);
        edit.apply();
    }


    public static String getThemeName(String value, Context context) {

        String name = null;

        // Values other than "day" and "night" give a null name.
        if (value.equals("day")) {
            name = context.getResources().getString(R.string.units_name_day);
        }

        if (value.equals("night")) {
            name = context.getResources().getString(R.string.units_name_night);
        }

        return name;
    }
}
