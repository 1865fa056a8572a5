package com.garvobex.onesdk.frame.listener;

/**
 * TapTap 更新: called when the update through TapTap did not go ahead.
 */
public interface TapTapListener {

    void onUpdateCancel();
}
