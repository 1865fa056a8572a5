package com.garvobex.onesdk.yd.account.thirdlogin.wechat;

import com.garvobex.onesdk.common.utils.LogUtil;

/**
 * Receives the WeChat authorisation result from the WeChat entry activity. No login of this build
 * opens WeChat for authorisation, so the result is only logged.
 */
public class WechatLoginController {

    private static final WechatLoginController instance = new WechatLoginController();

    private WechatLoginController() {
    }

    public static WechatLoginController getInstance() {
        return instance;
    }

    public void notifyWeiXinLoginResult(String wxCode, boolean isCanceled) {
        LogUtil.d("notifyWeiXinLoginResult: no login waiting, isCanceled=" + isCanceled
                + ", hasCode=" + (wxCode != null && !wxCode.isEmpty()));
    }
}
