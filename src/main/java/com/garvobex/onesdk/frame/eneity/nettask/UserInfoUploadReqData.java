package com.garvobex.onesdk.frame.eneity.nettask;

import com.garvobex.onesdk.frame.eneity.base.DeviceProperties;

/**
 * 玩家信息上报请求体. realNameInfo is left null when the player is not real-name verified.
 */
public class UserInfoUploadReqData {
    public DeviceProperties deviceProperties;
    public int platformId;
    public int gameId;
    public String platformUserId;
    public int platformUserType;
    public int playerDuration;
    public RealNameInfo realNameInfo;
}
