package com.garvobex.onesdk.frame.listener;

import com.garvobex.onesdk.frame.eneity.sdk.LoginResultInfo;

/**
 * The game's callback for every SDK flow. statusCode 0 means success; any other value is the
 * failure code of the step that failed, with statusDesc saying why.
 */
public interface OnSDKListener {

    void onInit(int statusCode, String statusDesc);

    /**
     * errorCode 0 means logged in; result carries the session then, else the failure reason.
     */
    void onLogin(LoginResultInfo result, int errorCode);

    void onPay(int statusCode, String statusDesc);

    void onLogout(int statusCode, String statusDesc);

    void onExit(int statusCode, String statusDesc);
}
