/*
 * Holds the game id, the platform id and the combined one id, read once from manifest meta-data
 * when the singleton is first created. The fields are final, so later calls always return those
 * first values. The double-checked locking relies on the volatile instance field so that other
 * threads see a fully built object.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

public class BtUtil {
    private static volatile BtUtil instance;
    //游戏号
    private final int sdkGameId;
    // 平台Id, 2 表示天体
    private final int sdkPlatformId;
    //游戏平台Id, 本SDK的完整标识Id, 由以上两个ID拼接而成
    private final int sdkOneId;

    public static BtUtil getInstance() {
        if (instance == null) {
            synchronized (BtUtil.class) {
                if (instance == null) {
                    instance = new BtUtil();
                }
            }
        }
        return instance;
    }

    private BtUtil() {
        // The first getInstance call reads its context from ContextUtil, so that context has to be
        // available before then.
        Context context = ContextUtil.getInstance().getContext();
        sdkGameId = ManifestUtil.getIntMetaData(context, "garvobexId");
        sdkPlatformId = ManifestUtil.getIntMetaData(context, "btplatformId", 2);
        //游戏号与平台Id按十进制拼接
        String concatenatedId = sdkGameId + String.valueOf(sdkPlatformId);
        // The ids are joined as decimal text. For example, game 1234 and platform 2 give "12342"
        // and so 12342. A result beyond the int range, such as game 999999999 with platform 2,
        // makes parseInt throw NumberFormatException.
        sdkOneId = Integer.parseInt(concatenatedId);
    }

    public int getOneId() {
        return sdkOneId;
    }

    public int getGameId() {
        return sdkGameId;
    }

    public int getPlatformId() {
        return sdkPlatformId;
    }

    public boolean isPlatformTianti() {
        return sdkPlatformId == 2;
    }
}
