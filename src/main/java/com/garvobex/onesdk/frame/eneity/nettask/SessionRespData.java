package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;
import com.garvobex.onesdk.frame.eneity.sdk.OneUserInfo;

/**
 * 获取Session返回: the session id and the account it belongs to. needActivate asks the client for
 * an activation code (verifyActivateCode) before the login counts.
 */
public class SessionRespData {
    private CommonResult result;
    private String sessionId;
    private OneUserInfo userInfo;
    private boolean needActivate;

    public CommonResult getCommonResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    public OneUserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isNeedActivate() {
        return needActivate;
    }
}
