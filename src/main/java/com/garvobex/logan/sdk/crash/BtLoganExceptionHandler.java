/*
 * Installs a process-wide handler for uncaught exceptions that writes the crash stack to the Logan
 * log store, then either ends the process or passes the crash on to whichever default handler was
 * installed before. registerApplication must run first: it saves the previous default handler and
 * installs this singleton. uncaughtException then queues the crash write and a Logan flush on a
 * single background thread, because the crashing thread is about to end. It waits one second so
 * that work can run, and then hands off. parseErrorStack turns the throwable and its cause chain
 * into one block of text.
 */
package com.garvobex.logan.sdk.crash;

import com.jalsania.sdk.common.utils.ThreadUtils;
import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.logan.sdk.util.LogUtil;
import com.dianping.logan.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BtLoganExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final int SLEEP_TIMEOUT_MS = 1000;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance never sees a partly
     * built instance; the second check inside the lock stops two racing threads from each creating
     * one.
     */
    private static volatile BtLoganExceptionHandler instance = null;

    public static BtLoganExceptionHandler getInstance() {
        if (null == instance) {
            synchronized (BtLoganExceptionHandler.class) {
                if (null == instance) {
                    instance = new BtLoganExceptionHandler();
                }
            }
        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    public void registerApplication() {
        LogUtil.v("registerApplication Thread.setDefaultUncaughtExceptionHandler");
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private void killProcessAndExit() {
        LogUtil.v("killProcessAndExit");
        try {
            // The sleep gives the queued crash write time to run before the process is killed;
            // System.exit only runs if killProcess has not already ended the process.
            Thread.sleep(SLEEP_TIMEOUT_MS);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        } catch (Exception e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtil.v("uncaughtException thread=" + thread.getName() + "-" + thread.getId() + ", throwable=" + throwable.toString());
        try {
            // The crash write and flush run off the crashing thread and are not awaited; only the
            // one-second sleep on either branch gives them time.
            ThreadUtils.runOnSingleThread(() -> {
                BtLoganManager.getInstance().logCrash(parseErrorStack(throwable));
                Logan.f();
            });

            if (defaultUncaughtExceptionHandler == null) {
                killProcessAndExit();
            } else {
                try {
                    Thread.sleep(SLEEP_TIMEOUT_MS);
                } catch (InterruptedException e) {
                }

                // Call the original handler
                defaultUncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        } catch (Exception e) {
        }
    }

    private String parseErrorStack(Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        try (StringWriter sw = new StringWriter(); PrintWriter pw = new PrintWriter(sw)) {
            throwable.printStackTrace(pw);
            Throwable cause = throwable.getCause();
            Throwable causeParent;
            // Each cause is printed again as a full trace after the top throwable's trace, so A
            // caused by B caused by C yields three traces in the output.
            while (cause != null) {
                causeParent = cause;
                cause = causeParent.getCause();
                causeParent.printStackTrace(pw);
            }
            sb.append(sw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
