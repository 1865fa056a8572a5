// Stand-in for the Weibo SDK com.sina.weibo.sdk.openapi.WBAPIFactory: makes the IWBAPI handle, which
// keeps the registered AuthInfo (an app key is required) and the logger switch.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {
    public static IWBAPI createWBAPI(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("createWBAPI needs a context");
        }
        return new Api();
    }

    private static final class Api implements IWBAPI {
        private AuthInfo authInfo;
        private boolean loggerEnabled;

        @Override
        public void registerApp(Context context, AuthInfo info) {
            if (info == null || TextUtils.isEmpty(info.getAppKey())) {
                throw new IllegalArgumentException("registerApp needs an AuthInfo with an app key");
            }
            authInfo = info;
            if (loggerEnabled) {
                Log.d("WeiboSdk", "registered app key " + info.getAppKey());
            }
        }

        @Override
        public void setLoggerEnable(boolean enable) {
            loggerEnabled = enable;
            if (enable) {
                Log.d("WeiboSdk", "logger on, app key " + (authInfo == null ? null : authInfo.getAppKey()));
            }
        }
    }
}
