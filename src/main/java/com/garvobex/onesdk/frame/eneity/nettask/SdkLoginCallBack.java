package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 渠道账号授权登录后得到的登录参数, exchanged for a session by OneSdkServerTask.getBtSession.
 */
public class SdkLoginCallBack {
    public String token;
    public String userId;
}
