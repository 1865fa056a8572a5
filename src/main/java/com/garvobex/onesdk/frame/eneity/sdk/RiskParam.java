package com.garvobex.onesdk.frame.eneity.sdk;

/**
 * 玩家信息上报参数 (RiskController.uploadUserInfo). age and isAdult count only when isRealName is
 * true; playerDuration is the online time in seconds.
 */
public class RiskParam {
    public String platformUserId;
    public int platformUserType;
    public boolean isRealName;
    public boolean isAdult;
    public int age;
    public int playerDuration;
}
