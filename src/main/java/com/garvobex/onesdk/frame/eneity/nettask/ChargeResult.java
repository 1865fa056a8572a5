package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.Args;

/**
 * 下单结果: the server's order id, the URL the channel notifies on payment, and in extData the
 * channel sign (arg1) and its sign type (arg2).
 */
public class ChargeResult {
    public String orderId;
    public String notifyUrl;
    public Args extData;
}
