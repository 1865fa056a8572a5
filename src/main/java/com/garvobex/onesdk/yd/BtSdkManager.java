package com.garvobex.onesdk.yd;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.yd.pay.model.PayResult;

/**
 * 自有(YD)渠道入口. Receives the results of its own payment ways (the WeChat pay entry activity).
 */
public class BtSdkManager {

    private static final BtSdkManager instance = new BtSdkManager();

    private BtSdkManager() {
    }

    public static BtSdkManager getInstance() {
        return instance;
    }

    /**
     * A paid result is posted on the plugin bus; a cancelled or failed one is only logged, since
     * the server's payment notice decides the order.
     */
    public void btPayResult(PayResult payResult) {
        LogUtil.p("btPayResult " + payResult);
        if (payResult.result) {
            OnePluginBus.INSTANCE.post(new JalsaniaYDPaymentResultEvent());
        }
    }
}
