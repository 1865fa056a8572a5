/*
 * Canary config request: the ids asked for, the conditions they are matched on, and the device's
 * properties.
 */
package com.garvobex.onesdk.frame.eneity.canary;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 灰度配置请求体
 */
public class CanaryConfigReqData {
    public String[] canaryIds;
    public CanaryConfigReqInput inputs;
    public DeviceProperties device;
}
