/*
 * Keeps one MultiWindowHelper, created at class load, for the whole process; isInMultiWindow
 * answers from the mode changes last reported through onMultiWindowModeChanged.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.res.Configuration;

import com.jalsania.sdk.common.utils.screen.MultiWindowHelper;

public class MultiWindowSingleton {
    private static MultiWindowHelper multiWindowHelper = new MultiWindowHelper();

    public static void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        multiWindowHelper.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    public static boolean isInMultiWindow() {
        return multiWindowHelper.isInMultiWindow();
    }
}
