package com.garvobex.onesdk.yd.account.thirdlogin.wechat;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;

/**
 * Hands the WeChat authorisation result (from the WeChat entry activity) to the login that asked
 * for it.
 */
public class WechatLoginController {

    private static final WechatLoginController instance = new WechatLoginController();

    private WechatLoginCallback callback;

    private WechatLoginController() {
    }

    public static WechatLoginController getInstance() {
        return instance;
    }

    /**
     * Set by the login that opens WeChat; it receives the next result only.
     */
    public void setCallback(WechatLoginCallback callback) {
        this.callback = callback;
    }

    /**
     * A non-empty code is a granted authorisation; no code without cancel is a refusal.
     */
    public void notifyWeiXinLoginResult(String wxCode, boolean isCanceled) {
        WechatLoginCallback cb = callback;
        callback = null;
        if (cb == null) {
            LogUtil.d("notifyWeiXinLoginResult: no login waiting, isCanceled=" + isCanceled);
            return;
        }
        if (isCanceled) {
            cb.onCancel();
        } else if (TextUtils.isEmpty(wxCode)) {
            cb.onFail();
        } else {
            cb.onSuccess(wxCode);
        }
    }

    public interface WechatLoginCallback {
        void onSuccess(String wxCode);

        void onCancel();

        void onFail();
    }
}
