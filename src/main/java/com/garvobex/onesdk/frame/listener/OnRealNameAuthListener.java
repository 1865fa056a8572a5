package com.garvobex.onesdk.frame.listener;

/**
 * 实名认证结果: exactly one of these is called when the 实名认证 page closes.
 */
public interface OnRealNameAuthListener {

    void onSuccess();

    void onFailed(int statusCode, String statusDesc);

    void onCancel();
}
