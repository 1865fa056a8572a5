package com.jalsania.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, on one shared worker thread (tasks run one after another, in
 * order), or on a shared pool of worker threads.
 */
public class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ExecutorService GLOBAL_EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runOnSingleThread(Runnable runnable) {
        SINGLE_EXECUTOR.execute(runnable);
    }

    public static void executeByGlobalExecutor(Runnable runnable) {
        GLOBAL_EXECUTOR.execute(runnable);
    }
}
