package com.garvobex.onesdk.manager.utils;

import android.content.Context;

import com.garvobex.onesdk.common.utils.BtUtil;

/**
 * Channel facts the game asks about.
 */
public class PlatformUtil {

    /**
     * Whether the game should offer a user-centre button: only on the SDK's own-account platform
     * (天梯), the only one with a user centre of its own.
     */
    public static boolean isShowUserCenterButton(Context context) {
        return BtUtil.getInstance().isPlatformTianti();
    }
}
