/*
 * Reads and writes single typed values in named private SharedPreferences files, opening the file
 * by name on each call and logging the file, key and value through LogUtil. Getters fall back to a
 * fixed default when the key is absent. Setters queue the write with apply(), while remove writes
 * synchronously with commit(). V2SignerUtil uses the string pair to keep its channel backup.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

public class SharedPreferencesUtil {

    /**
     * Returns false for a missing key, so callers cannot tell a stored false from an absent entry.
     */
    public static boolean getBoolean(Context context, String file, String key) {
        boolean result = context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    /**
     * apply() returns before the disk write finishes, but later reads in this process see the new
     * value at once.
     */
    public static void setBoolean(Context context, String file, String key, boolean value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * An absent key reads as the empty string rather than null.
     */
    public static String getString(Context context, String file, String key) {
        String result = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setString(Context context, String file, String key, String value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * A missing key reads as 0, as it also does in getLong below.
     */
    public static int getInt(Context context, String file, String key) {
        int result = context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, 0);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setInt(Context context, String file, String key, int value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String file, String key) {
        long result = context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
        LogUtil.p("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    public static void setLong(Context context, String file, String key, long value) {
        LogUtil.p("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    /**
     * Unlike the setters, this uses commit(), which blocks until the write is done; the returned
     * boolean is commit's success result.
     */
    public static boolean remove(Context context, String file, String key) {
        LogUtil.p("file=" + file + ", key=" + key);
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

}
