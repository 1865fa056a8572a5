/*
 * Static facade over LogBaseUtil: each method forwards one message to a LogBaseUtil call with the
 * OneSDK tag, p maps to verbose, and only d checks DebugUtil's log flag first.
 */
package com.garvobex.onesdk.common.utils;

import com.garvobex.sdk.base.util.LogBaseUtil;

public class LogUtil {
    public static final String TAG = "BtOneSDK";

    public static final String TAG_DEBUG = "BtOneSDKDebug";

    static {
        // Runs once at class load, so this registration precedes any forwarded message.
        LogBaseUtil.setIgnoreClass(LogUtil.class);
    }

    public static void debug(String logMsg) {
        LogBaseUtil.debugOneSDKTag(logMsg);
    }

    /**
     * 开启DEBUG才打印DEBUG日志
     **/
    public static void d(String logMsg) {
        if (DebugUtil.getInstance().isLogFlag()) {
            LogBaseUtil.debugOneSDKTag(logMsg);
        }
    }

    public static void e(String logMsg) {
        LogBaseUtil.errorOneSDKTag(logMsg);
    }

    public static void p(String logMsg) {
        LogBaseUtil.verboseOneSDKTag(logMsg);
    }

    public static void w(String logMsg) {
        LogBaseUtil.warnOneSDKTag(logMsg);
    }

}
