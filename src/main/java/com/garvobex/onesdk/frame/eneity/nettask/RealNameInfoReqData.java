/*
 * Anti-addiction lookup parameters sent as form fields: the game, platform and user to look up,
 * with a sign. All four are set once in the constructor and only read afterwards.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * 获取防沉迷信息请求参数, sent as form fields.
 */
public class RealNameInfoReqData {
    private final String gameId;
    private final String platformId;
    private final String userId;
    private final String sign;

    /**
     * The order is gameId, platformId, userId, sign; all four are Strings, so two swapped
     * arguments still compile.
     */
    public RealNameInfoReqData(String gameId, String platformId, String userId, String sign) {
        this.gameId = gameId;
        this.platformId = platformId;
        this.userId = userId;
        this.sign = sign;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }
}
