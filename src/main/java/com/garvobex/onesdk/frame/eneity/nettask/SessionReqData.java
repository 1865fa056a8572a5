/*
 * Session request body: the channel token and user id from SdkLoginCallBack, the login's extra
 * args, oneId, second platform id and device properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 获取Session请求体
 */
public class SessionReqData {
    public DeviceProperties deviceProperties;
    public String token;
    public String userId;
    public Args extArgs;
    public int oneId;
    public long platformIdSecond;
}
