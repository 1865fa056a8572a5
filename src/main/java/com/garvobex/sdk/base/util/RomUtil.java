package com.garvobex.sdk.base.util;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells device makers apart by Build.MANUFACTURER and reads system properties.
 */
public class RomUtil {

    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return isManufacturer("HUAWEI");
    }

    public static boolean isXiaomi() {
        return isManufacturer("Xiaomi");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isOppo() {
        return isManufacturer("OPPO");
    }

    public static boolean isMeizu() {
        return isManufacturer("Meizu");
    }

    public static boolean isSamsung() {
        return isManufacturer("samsung");
    }

    /**
     * The value of a system property through android.os.SystemProperties, or "" when it is unset
     * or cannot be read.
     */
    public static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("getSystemProperty " + key + " " + e.getMessage());
            return "";
        }
    }
}
