package com.garvobex.onesdk.common.utils;

import com.garvobex.onesdk.common.constants.ManifestKey;
import com.garvobex.sdk.base.util.ContextBaseUtil;

/**
 * The server environment the package is built for, from the "debugconfig" manifest meta-data
 * (an integer): 2 debug, 3 release, 6 the zc test environment. It is read again on every call.
 */
public class EnvUtil {

    private static final int ENV_RELEASE = 3;

    private static volatile EnvUtil instance;

    private EnvUtil() {
    }

    public static EnvUtil getInstance() {
        if (instance == null) {
            synchronized (EnvUtil.class) {
                if (instance == null) {
                    instance = new EnvUtil();
                }
            }
        }
        return instance;
    }

    /**
     * -1 when the meta-data is missing or no context is available yet.
     */
    public int getEnvConfig() {
        return ManifestUtil.getIntMetaData(ContextBaseUtil.getInstance().getContext(), ManifestKey.KEY_DEBUG_CONFIG);
    }

    /**
     * Only config 3 is release; a missing value counts as not release.
     */
    public boolean isEnvRelease() {
        return getEnvConfig() == ENV_RELEASE;
    }
}
