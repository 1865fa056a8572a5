/*
 * Stores the flag passed to onMultiWindowModeChanged and logs it. isInMultiWindow reads it back.
 */
package com.jalsania.sdk.common.utils.screen;

import android.content.res.Configuration;

import com.jalsania.sdk.common.utils.log.LogUtils;

/**
 * Remembers the multi-window mode last reported by Activity.onMultiWindowModeChanged.
 */
public class MultiWindowHelper {

    /**
     * Volatile, so a read on another thread sees the latest written value.
     */
    private volatile boolean inMultiWindow;

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        inMultiWindow = isInMultiWindowMode;
        LogUtils.d("onMultiWindowModeChanged " + isInMultiWindowMode + ", config = " + newConfig);
    }

    public boolean isInMultiWindow() {
        return inMultiWindow;
    }
}
