/*
 * Order answer: the common result, where code 200 means success, and the ChargeResult carrying the
 * server's order id and the channel sign.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.CommonResult;

/**
 * 下单返回
 */
public class OrderRespData {
    private CommonResult result;
    private ChargeResult chargeResult;

    public CommonResult getCommonResult() {
        return result;
    }

    public ChargeResult getChargeResult() {
        return chargeResult;
    }
}
