/*
 * Lazily creates one shared holder for Weibo login settings read from manifest meta-data and, when
 * BtParamUtil reports Weibo login as enabled, creates and registers an IWBAPI client with them.
 * The first getInstance call builds it from whatever activity ContextBaseUtil holds at that
 * moment, and every later call returns that same object. When the switch is off, getIwbapi returns
 * null, so callers must check it before use.
 */
package com.garvobex.onesdk.common.weibo;

import android.app.Activity;
import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiBoSdkHelper {
    /**
     * Declared volatile so a thread passing the first, unlocked null check in getInstance sees a
     * fully built object and not one still under construction.
     */
    private static volatile WeiBoSdkHelper instance = null;

    private final String redirectUrl = "https://api.weibo.com/oauth2/default.html";
    private String loginScope;
    private final String weiboAppId;
    private IWBAPI iwbapi;

    private WeiBoSdkHelper(Activity activity) {
        // 从manifest中获取微博登录scope
        loginScope = ManifestUtil.getMetaData(activity, "btWeiboLoginScope", "");
        if (!TextUtils.isEmpty(loginScope)) {
            // Full-width commas are turned into ASCII commas, so a scope entered as "a，b" reaches
            // AuthInfo as "a,b".
            loginScope = loginScope.replace("，", ",");
        }
        weiboAppId = ManifestUtil.getMetaData(activity, "btWeiboAppId");

        boolean isWeiboLoginOpened = BtParamUtil.isWbLoginEnable(activity);
        if (isWeiboLoginOpened) {
            // 微博Login模块SDK初始化
            try {
                AuthInfo authInfo = new AuthInfo(activity, weiboAppId, getRedirectUrl(), loginScope);
                iwbapi = WBAPIFactory.createWBAPI(activity);
                iwbapi.registerApp(activity, authInfo);
                // 日志开关打开时开启
                iwbapi.setLoggerEnable(DebugUtil.getInstance().isLogFlag());
            } catch (Exception | Error e) {
                // Error is caught as well as Exception, so a missing or incompatible SDK class
                // does not crash construction; iwbapi may then be null, or set but not registered,
                // depending on which step threw.
                LogUtil.p("WeiboLoginController 实例化异常：" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static WeiBoSdkHelper getInstance() {
        if (instance == null) {
            synchronized (WeiBoSdkHelper.class) {
                // Checked again under the lock because another thread may have built the instance
                // while this one waited.
                if (instance == null) {
                    instance = new WeiBoSdkHelper(ContextBaseUtil.getInstance().getActivity());
                }
            }
        }
        return instance;
    }

    public IWBAPI getIwbapi() {
        return iwbapi;
    }

    public String getLoginScope() {
        return loginScope;
    }

    public String getWeiboAppId() {
        return weiboAppId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
