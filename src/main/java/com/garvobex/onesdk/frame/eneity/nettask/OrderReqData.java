/*
 * Order request body: the game's ChargeData, the app's oneId, free-form extra args and device
 * properties, answered by OrderRespData.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;
import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 下单请求体
 */
public class OrderReqData {
    public ChargeData chargeData;
    public int oneId;
    public Args extArgs;
    public DeviceProperties deviceProperties;
}
