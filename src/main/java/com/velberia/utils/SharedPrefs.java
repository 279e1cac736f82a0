package com.velberia.utils;

import android.content.Context;

/**
 * String values in a named SharedPreferences file.
 */
public class SharedPrefs {

    /** With no context yet (EGSDK.setActivity before init) the key's default. */
    public static String getPref(Context context, String key, String defValue, String prefsName) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void savePref(Context context, String key, String value, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearPrefs(Context context, String prefsName) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
