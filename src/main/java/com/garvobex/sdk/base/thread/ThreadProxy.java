package com.garvobex.sdk.base.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Hands work to the main thread (posted to a main-looper Handler) or to a shared pool of
 * background threads.
 */
public class ThreadProxy {

    private static volatile ThreadProxy instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService asyncExecutor = Executors.newCachedThreadPool();

    private ThreadProxy() {
    }

    public static ThreadProxy getInstance() {
        if (instance == null) {
            synchronized (ThreadProxy.class) {
                if (instance == null) {
                    instance = new ThreadProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Always posted, also when called on the main thread, so the task runs after the caller's
     * current work.
     */
    public void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            mainHandler.post(runnable);
        }
    }

    public void runOnAsyncThread(Runnable runnable) {
        if (runnable != null) {
            asyncExecutor.execute(runnable);
        }
    }
}
