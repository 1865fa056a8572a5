/*
 * Catches uncaught exceptions for the whole process and hands each crash to BtCrashUtil to be
 * saved on a background thread. It then waits about one second before passing the crash to the
 * handler that was installed before it, or killing the process when there was none. Installation
 * happens in the constructor, so the first getInstance call registers the handler; init only
 * supplies the Context used when saving.
 */
package com.garvobex.crash.library.util;

import android.content.Context;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.sdk.base.thread.ThreadProxy;

public class BtCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final int SLEEP_TIMEOUT_MS = 1000;

    private static BtCrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
    /**
     * The previous default handler is kept before being replaced, so crashes still reach it
     * afterwards.
     */
    private BtCrashHandler () {
        LogUtil.p("BtCrashHandler init");
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    public static BtCrashHandler getInstance() {
        if (instance == null) {
            instance = new BtCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        // Every exception raised while handling the crash is caught and dropped, so this handler
        // itself never throws.
        try {
            ThreadProxy.getInstance().runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    // Uses the Context stored by init, which is null if a crash happens before
                    // init is called.
                    BtCrashUtil.getInstance().uncaughtException(context,t,e);
                }
            });

            if (defaultUncaughtExceptionHandler == null) {
                killProcessAndExit();
            } else {
                // Give the async thread time to persist the crash before delegating
                try {
                    Thread.sleep(SLEEP_TIMEOUT_MS);
                } catch (InterruptedException ex) {
                    // ignored
                }
                try {
                    LogUtil.p("defaultUncaughtExceptionHandler uncaughtException");
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                } catch (Exception ex) {
                    // ignored.
                }
            }
        } catch (Exception crashException) {
            // Ignore.
        }
    }

    /**
     * Used only when no earlier handler exists; the one-second sleep is the only wait for the
     * background save, since nothing joins that thread.
     */
    private void killProcessAndExit() {
        LogUtil.p("killProcessAndExit");
        try {
            Thread.sleep(SLEEP_TIMEOUT_MS);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception ignore) {
        }
    }
}
