package com.garvobex.sdk.base.util;

import android.content.Context;

/**
 * Looks resources up by name in the context's package. Every get*Id gives 0 when no resource of
 * that name and type exists.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * The string-array of that name, or null when there is none.
     */
    public static String[] findStringArrayByName(Context context, String name) {
        int id = getIdentifier(context, name, "array");
        if (id == 0) {
            return null;
        }
        return context.getResources().getStringArray(id);
    }
}
