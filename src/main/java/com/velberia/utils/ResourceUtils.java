package com.velberia.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package (getIdentifier), so the SDK needs no R class.
 * A name that is not there gives id 0, and getString gives "".
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getIdResource(Context context, String name) {
        return getIdentifier(context, name, "id");
    }
}
