// Stand-in for the Weibo SDK com.sina.weibo.sdk.openapi.IWBAPI: the app's handle to the Weibo SDK.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public interface IWBAPI {
    void registerApp(Context context, AuthInfo authInfo);

    void setLoggerEnable(boolean enable);
}
