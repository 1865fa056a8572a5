/*
 * Stand-in for com.bytedance.applog.InitConfig of the Toutiao (Ocean Engine) AppLog SDK, the ad
 * attribution SDK that BtToutiaoSDKManager reports to. Only the members BtToutiaoSDKManager uses.
 */
package com.bytedance.applog;

public class InitConfig {

    private final String aid;
    private final String channel;
    private boolean logEnable;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public void setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public boolean isEnablePlay() {
        return enablePlay;
    }
}
