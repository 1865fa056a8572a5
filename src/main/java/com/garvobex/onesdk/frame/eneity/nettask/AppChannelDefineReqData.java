/*
 * One body serves both the channel definition request and the activation request: the app's oneId,
 * a second platform id and device properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 获取渠道定义 / 激活 请求体
 */
public class AppChannelDefineReqData {
    public int oneId;
    public long platformIdSecond;
    public DeviceProperties deviceProperties;
}
