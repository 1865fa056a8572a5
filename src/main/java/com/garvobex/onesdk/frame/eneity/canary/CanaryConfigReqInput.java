/*
 * Conditions a canary config request is matched on: the channel, game and system the SDK runs on,
 * the moment of the request, and the account and role behind it.
 */
package com.garvobex.onesdk.frame.eneity.canary;

/**
 * 灰度配置请求的输入条件
 */
public class CanaryConfigReqInput {
    public String imei;
    public String cochannelId;
    public String platformId;
    public String channelId;
    public String gameId;
    public String sdkType;
    public String sysVersion;
    public long firstLaunchTime;
    /**
     * "1" init, "2" login, "3" entering the game.
     */
    public String moment;
    public String userId;
    public String roleId;
    public long roleCTime;
}
