package com.garvobex.onesdk.common.utils;

/**
 * The SDK's request-encoding switch. Outside the release environment the code flag is on, and
 * HostUtil adds "?debug" to the URLs.
 */
public class EncodeUtil {

    private static volatile EncodeUtil instance;

    private EncodeUtil() {
    }

    public static EncodeUtil getInstance() {
        if (instance == null) {
            synchronized (EncodeUtil.class) {
                if (instance == null) {
                    instance = new EncodeUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True in every environment but release.
     */
    public boolean isCodeFlag() {
        return !EnvUtil.getInstance().isEnvRelease();
    }
}
