/*
 * Sends verbose and error messages to the Android log under one fixed tag, passing each message
 * through LogUtils.buildMessage first.
 */
package com.garvobex.logan.sdk.util;

import android.util.Log;

import com.jalsania.sdk.common.utils.log.LogUtils;

public class LogUtil {
    private static final String LOG_TAG = "BtLoganSDK";

    public static void v(String log) {
        Log.v(LOG_TAG, LogUtils.buildMessage(log));
    }

    public static void e(String log) {
        Log.e(LOG_TAG, LogUtils.buildMessage(log));
    }
}
