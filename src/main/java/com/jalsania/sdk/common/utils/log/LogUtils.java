package com.jalsania.sdk.common.utils.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

/**
 * Logs of the common utilities under the tag "BtCommonSDK". Each line names the calling class and
 * method, e.g. "[1] <OkHttpUtils.simpleDownloadRes>: text".
 */
public class LogUtils {
    private static final String TAG = "BtCommonSDK";

    public static void d(String log) {
        Log.d(TAG, buildMessage(log));
    }

    public static void e(String log) {
        Log.e(TAG, buildMessage(log));
    }

    /**
     * Frames 0 and 1 are this method and the log method that called it, so the caller is looked
     * for from frame 2 on, skipping frames of this class. A null or empty message is written as
     * "null".
     */
    public static String buildMessage(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "null";
        }
        String caller = "<unknown>";
        StackTraceElement[] trace = new Throwable().getStackTrace();
        for (int i = 2; i < trace.length; i++) {
            String className = trace[i].getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                caller = className.substring(className.lastIndexOf('.') + 1) + "." + trace[i].getMethodName();
                break;
            }
        }
        return String.format(Locale.US, "[%d] <%s>: %s", Thread.currentThread().getId(), caller, msg);
    }
}
