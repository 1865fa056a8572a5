package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data from AndroidManifest.xml.
 */
public class MetaDataUtils {

    private static Object getValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Any value type is given as text (aapt stores e.g. "100" as an Integer). Null when the key is
     * absent.
     */
    public static String getMetaDataInApp(Context context, String key) {
        Object value = getValue(context, key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * 0 when the key is absent or its value is not a whole number.
     */
    public static int getIntMetaDataInApp(Context context, String key) {
        Object value = getValue(context, key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public static boolean getBoolMetaDataInApp(Context context, String key, boolean defaultValue) {
        Object value = getValue(context, key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
