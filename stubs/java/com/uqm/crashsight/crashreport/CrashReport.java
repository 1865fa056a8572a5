// Stand-in for CrashSight com.uqm.crashsight.crashreport.CrashReport. initCrashReport installs an
// uncaught-exception handler (chained to the one before it); every crash and every posted exception
// is reported, with the data the strategy's CrashHandleCallback adds, to the log. The test crashes
// raise a real Java crash or OutOfMemoryError; the ANR and native ones, which this stand-in cannot
// cause, are reported as such.
package com.uqm.crashsight.crashreport;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashSight";

    private static String serverUrl;
    private static Context context;
    private static String appId;
    private static boolean debug;
    private static UserStrategy strategy;
    private static String userId;
    private static int sceneTag;
    private static boolean handlerInstalled;

    /**
     * The URL is only printed in initCrashReport's debug line and never used to send anything;
     * CrashSight sends its reports to the configured server, while this stub writes them only to
     * the log.
     */
    public static synchronized void setServerUrl(String url) {
        serverUrl = url;
    }

    public static synchronized void initCrashReport(Context ctx, String id, boolean isDebug, UserStrategy userStrategy) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        debug = isDebug;
        strategy = userStrategy;
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                report(CrashHandleCallback.CRASHTYPE_JAVA_CRASH, e.getClass().getName(), e.getMessage(), stackOf(e));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            });
        }
        if (debug) {
            Log.d(TAG, "initCrashReport appId=" + appId + ", server=" + serverUrl);
        }
    }

    public static void postCatchedException(Throwable throwable) {
        report(CrashHandleCallback.CRASHTYPE_JAVA_CATCH, throwable.getClass().getName(), throwable.getMessage(), stackOf(throwable));
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setUserSceneTag(int tagId) {
        sceneTag = tagId;
    }

    public static void testJavaCrash() {
        throw new RuntimeException("CrashSight test Java crash");
    }

    public static void testOomCrash() {
        throw new OutOfMemoryError("CrashSight test OOM crash");
    }

    public static void testANRCrash() {
        Thread main = Looper.getMainLooper().getThread();
        report(CrashHandleCallback.CRASHTYPE_ANR, "ANR", "CrashSight test ANR", stackOf(main.getStackTrace()));
    }

    public static void testNativeCrash() {
        report(CrashHandleCallback.CRASHTYPE_NATIVE, "SIGSEGV", "CrashSight test native crash", stackOf(Thread.currentThread().getStackTrace()));
    }

    private static void report(int type, String errorType, String message, String stack) {
        UserStrategy s;
        synchronized (CrashReport.class) {
            if (context == null) {
                Log.w(TAG, "not initialized, report dropped: " + errorType + " " + message);
                return;
            }
            s = strategy;
        }
        CrashHandleCallback callback = s == null ? null : s.callback;
        Map<String, String> userData = callback == null ? null : callback.onCrashHandleStart(type, errorType, message, stack);
        byte[] extra = callback == null ? null : callback.onCrashHandleStart2GetExtraDatas(type, errorType, message, stack);
        Log.i(TAG, "report app=" + appId + " user=" + userId + " scene=" + sceneTag + " type=" + type + " "
                + errorType + ": " + message + " userData=" + userData + " extra=" + (extra == null ? 0 : extra.length)
                + " bytes\n" + stack);
    }

    private static String stackOf(Throwable t) {
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    private static String stackOf(StackTraceElement[] trace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement e : trace) {
            sb.append("\tat ").append(e).append('\n');
        }
        return sb.toString();
    }

    /** What the app adds to the reports. */
    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    /** Asked for the app's data of each report; the base adds none. */
    public static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;
        public static final int CRASHTYPE_JAVA_CATCH = 1;
        public static final int CRASHTYPE_NATIVE = 2;
        public static final int CRASHTYPE_ANR = 4;

        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }
}
