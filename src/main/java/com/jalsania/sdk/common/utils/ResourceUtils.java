package com.jalsania.sdk.common.utils;

import android.content.Context;

/**
 * Resource lookups by name in the app's own package, through Resources.getIdentifier. An id of 0
 * means no resource of that name.
 */
public class ResourceUtils {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutIdByName(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdByName(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableIdByName(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Returns "" when no string of that name exists.
     */
    public static String getStringByName(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        if (id == 0) {
            return "";
        }
        return context.getResources().getString(id);
    }

    public static String[] getStringArrayById(Context context, int id) {
        return context.getResources().getStringArray(id);
    }
}
