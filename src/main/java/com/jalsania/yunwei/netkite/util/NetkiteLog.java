package com.jalsania.yunwei.netkite.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * The monitor's log. Messages below the configured level (android.util.Log priorities, 0 lets
 * all through) are dropped; with stack trace on, each message names the code that logged it.
 */
public class NetkiteLog {

    private static final String DEFAULT_TAG = "NetKite";

    private static volatile String sTag = DEFAULT_TAG;
    private static volatile boolean sStackTrace;
    private static volatile int sLevel;

    public static void initLogConfig(String tagName, boolean stackTrace, int level) {
        sTag = TextUtils.isEmpty(tagName) ? DEFAULT_TAG : tagName;
        sStackTrace = stackTrace;
        sLevel = level;
    }

    public static void v(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int priority, String msg) {
        if (priority < sLevel) {
            return;
        }
        if (sStackTrace) {
            msg = caller() + " " + msg;
        }
        Log.println(priority, sTag, String.valueOf(msg));
    }

    /** "Class.method(File:line)" of the first frame outside this class. */
    private static String caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(NetkiteLog.class.getName())) {
                return element.toString();
            }
        }
        return "";
    }
}
