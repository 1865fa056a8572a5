package com.garvobex.onesdk.yd.pay.model;

/**
 * 自有支付结果: success flag, message, result code (0 paid, -35 cancelled, -36 failed) and the pay
 * way (3 微信).
 */
public class PayResult {
    public final boolean result;
    public final String msg;
    public final int resultCode;
    public final int payType;

    public PayResult(boolean result, String msg, int resultCode, int payType) {
        this.result = result;
        this.msg = msg;
        this.resultCode = resultCode;
        this.payType = payType;
    }

    @Override
    public String toString() {
        return "PayResult{result=" + result + ", msg=" + msg + ", resultCode=" + resultCode + ", payType=" + payType + "}";
    }
}
