package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 业务开关, as sent with the app channel definition. The client keeps it in the cache and logs it;
 * it reads no switch from it.
 */
public class BizSwitch {

    @Override
    public String toString() {
        return "BizSwitch{}";
    }
}
