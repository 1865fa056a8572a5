package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.nettask.SdkLoginCallBack;

/**
 * How a channel SDK (BtSdkBusiness subclass) reports its results to the frame. Codes are the
 * frame's failure codes; platformCode is the channel's own code for the same failure.
 */
public interface OnTargetsdkListener {

    void onInitSuccess();

    void onInitFail(String msg, int code);

    /**
     * The channel account is authorised; loginCallBack carries its token for the session request.
     */
    void onLoginSuccess(SdkLoginCallBack loginCallBack, Args args);

    void onLoginFail(int code, String msg, int platformCode);

    /**
     * The channel accepted the order. The server's payment notice decides whether it was paid.
     */
    void onPaySuccess(String msg);

    void onPayFail(int code, String msg, int platformCode, String orderId);

    void onLogoutSuccess();

    void onLogoutFail(String msg, int code);

    void onExitSuccess();

    void onExitFail(String msg, int code);
}
