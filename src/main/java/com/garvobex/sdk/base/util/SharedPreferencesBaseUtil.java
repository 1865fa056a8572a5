package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base层配置管理
 */
public class SharedPreferencesBaseUtil {
    /**
     * 读Boolean
     *
     * @param context 上下文
     * @param file 文件名
     * @param key  key
     * @return boolean
     */
    public static boolean getBoolean(Context context, String file, String key) {
        // A missing key reads as false, which cannot be told apart from a stored false.
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean(key, false);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    /**
     * 存Boolean
     *
     * @param context 上下文
     * @param file    文件名
     * @param key     key
     * @param value   value
     */
    public static void setBoolean(Context context, String file, String key, boolean value) {
        // Keys and values go to the verbose log as plain text.
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        // apply() returns before the disk write finishes, but a read straight after still sees the
        // new value from the in-memory cache.
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * 读String
     *
     * @param context 上下文
     * @param file 文件名
     * @param key  key
     * @return String
     */
    public static String getString(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key reads as "", never null.
        String result = sharedPreferences.getString(key, "");
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    /**
     * 存String
     *
     * @param context 上下文
     * @param file    文件名
     * @param key     key
     * @param value   value
     */
    public static void setString(Context context, String file, String key, String value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * 读Int
     *
     * @param context 上下文
     * @param file 文件名
     * @param key  key
     * @return int
     */
    public static int getInt(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key reads as 0. Reading a key stored under another type throws
        // ClassCastException.
        int result = sharedPreferences.getInt(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    /**
     * 存int
     *
     * @param context 上下文
     * @param file    文件名
     * @param key     key
     * @param value   value
     */
    public static void setInt(Context context, String file, String key, int value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .putInt(key, value)
                .apply();

    }

    /**
     * 读Long
     *
     * @param context 上下文
     * @param file 文件名
     * @param key  key
     * @return long
     */
    public static long getLong(Context context, String file, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        // A missing key reads as 0, the same as a stored 0.
        long result = sharedPreferences.getLong(key, 0);
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", result=" + result);
        return result;
    }

    /**
     * 存long
     *
     * @param context 上下文
     * @param file    文件名
     * @param key     key
     * @param value   value
     */
    public static void setLong(Context context, String file, String key, long value) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key + ", value=" + value);
        context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .putLong(key, value)
                .apply();
    }

    /**
     * 删除指定文件的指定 key
     *
     * @param context 上下文
     * @param file    文件名
     * @param key     key
     * @return 是否删除成功
     */
    public static boolean remove(Context context, String file, String key) {
        LogBaseUtil.verboseOneSDKTag("file=" + file + ", key=" + key);
        // Unlike the setters, commit() writes synchronously and returns whether the write
        // succeeded, so it blocks the calling thread.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE)
                .edit()
                .remove(key)
                .commit();
    }
}
