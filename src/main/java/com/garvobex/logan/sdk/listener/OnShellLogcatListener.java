package com.garvobex.logan.sdk.listener;

/**
 * Told when the logcat dump into Logan has ended.
 */
public interface OnShellLogcatListener {
    void onFinal();
}
