package com.garvobex.onesdk.manager.utils;

import android.content.Context;

import com.garvobex.onesdk.common.utils.ManifestUtil;

/**
 * Channel facts the game asks about.
 */
public class PlatformUtil {

    /**
     * 平台Id 2: the SDK's own accounts (天梯), the only platform with a user centre of its own.
     */
    private static final int PLATFORM_ID_TIANTI = 2;

    /**
     * Whether the game should offer a user-centre button: only on the own-account platform. The
     * platform comes from the "btplatformId" meta-data, 2 when absent, as BtUtil reads it.
     */
    public static boolean isShowUserCenterButton(Context context) {
        return ManifestUtil.getIntMetaData(context, "btplatformId", PLATFORM_ID_TIANTI) == PLATFORM_ID_TIANTI;
    }
}
