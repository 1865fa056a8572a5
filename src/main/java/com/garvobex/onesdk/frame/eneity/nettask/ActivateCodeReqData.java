/*
 * Request body for checking an activation code: the code typed in for one user under one oneId,
 * plus device properties.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 验证激活码请求体
 */
public class ActivateCodeReqData {
    public DeviceProperties deviceProperties;
    public String userId;
    public int oneId;
    public String activateCode;
}
