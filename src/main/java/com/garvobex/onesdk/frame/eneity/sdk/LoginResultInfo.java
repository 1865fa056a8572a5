package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 登录结果，交给 OnSDKListener.onLogin。btSessionId and openId are set only for a verified login;
 * desc carries the success text or the failure reason.
 */
public class LoginResultInfo {
    public String btSessionId;
    public String openId;
    public String desc;
    public int platformId;
}
