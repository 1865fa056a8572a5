package com.garvobex.onesdk.frame.eneity.canary;

/**
 * 灰度配置: one canary id and the version the server chose for this device. moment and
 * requestResult are filled in on the client.
 */
public class CanaryConfig {
    public String canaryId;
    public int ver;
    public String moment;
    public String requestResult;

    @Override
    public String toString() {
        return "CanaryConfig{canaryId=" + canaryId + ", ver=" + ver + ", moment=" + moment
                + ", requestResult=" + requestResult + "}";
    }
}
