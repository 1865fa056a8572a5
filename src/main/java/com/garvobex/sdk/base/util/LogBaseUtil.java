/*
 * Logs SDK messages under one logcat tag and also passes each to logCommon on the BtLoganManager
 * instance. Every message is first prefixed with the thread id and with the first caller found on
 * the stack that is outside this class and the optional ignored class.
 */
package com.garvobex.sdk.base.util;

import android.text.TextUtils;
import android.util.Log;

import com.garvobex.logan.sdk.BtLoganManager;

import java.util.Locale;

public class LogBaseUtil {
    private static final String TAG = "BtOneSDK";
	/**
	 * Set through setIgnoreClass, so frames from that class are skipped when naming the caller.
	 */
	private static Class ignoreClass;

    public static void debugOneSDKTag(String log) {
	    log = buildMessage(log);
        Log.d(TAG, log);
        BtLoganManager.getInstance().logCommon(log);
    }

    public static void verboseOneSDKTag(String log) {
	    log = buildMessage(log);
        Log.v(TAG, log);
        BtLoganManager.getInstance().logCommon(log);
    }

    public static void errorOneSDKTag(String log) {
	    log = buildMessage(log);
        Log.e(TAG, log);
        BtLoganManager.getInstance().logCommon(log);
    }

    public static void warnOneSDKTag(String log) {
	    log = buildMessage(log);
        Log.w(TAG, log);
        BtLoganManager.getInstance().logCommon(log);
    }

    public static String buildMessage(String msg) {
	    String caller = "<unknown>";
	    if (TextUtils.isEmpty(msg)) {
	        // A null or empty message is logged as the text null.
	        msg = "null";
        }
        // Walk up the stack looking for the first caller outside of LogBaseUtil and the ignored class.
        // It will be at least two frames up, so start there.
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
        // If every frame belongs to this class or the ignored class, caller stays <unknown>.
        for (int i = 2; i < trace.length; i++) {
            String curClassName = trace[i].getClassName();
            if (!curClassName.equals(LogBaseUtil.class.getName())) {
                if (ignoreClass == null || !curClassName.equals(ignoreClass.getName())) {
                    // Keeps only the simple class name, so com.a.b.Foo with method bar gives
                    // Foo.bar.
                    curClassName = curClassName.substring(curClassName.lastIndexOf('.') + 1);
                    caller = curClassName + "." + trace[i].getMethodName();
                    break;
                }
            }
        }
        String returnMsg = "";
        try {
            // Produces text like [12] <Foo.bar>: message. If formatting throws, an empty message
            // is returned.
            returnMsg = String.format(Locale.US, "[%s] <%s>: %s", Thread.currentThread().getId(), caller, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnMsg;
    }

	public static void setIgnoreClass(Class ignoreClass) {
		LogBaseUtil.ignoreClass = ignoreClass;
	}
}
