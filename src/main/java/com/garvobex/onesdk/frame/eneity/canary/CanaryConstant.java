package com.garvobex.onesdk.frame.eneity.canary;

/**
 * 灰度配置常量
 */
public class CanaryConstant {
    /**
     * Canary ids asked for on every request; the revised login is the one the SDK falls back to.
     */
    public static final String[] CANARY_ID_ARRAY = {"sdk.login2205"};
}
