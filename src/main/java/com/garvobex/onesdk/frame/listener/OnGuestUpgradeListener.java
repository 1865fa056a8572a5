package com.garvobex.onesdk.frame.listener;

/**
 * 游客升级结果: exactly one of these is called when the 游客升级 page closes.
 */
public interface OnGuestUpgradeListener {

    void onSuccess();

    void onFailed(int statusCode, String statusDesc);

    void onCancel();
}
