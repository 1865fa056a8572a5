package com.garvobex.onesdk.frame.eneity.nettask;

/**
 * App在当前渠道的定义. appExt1 carries the channel's own app id (the UC game id for the UC
 * channel). defineInterval is how long, in seconds, a cached definition stays valid.
 */
public class AppChannelDefine {
    public int oneId;
    public String platformId;
    public String appExt1;
    public long defineInterval;

    @Override
    public String toString() {
        return "AppChannelDefine{oneId=" + oneId + ", platformId=" + platformId + ", appExt1=" + appExt1
                + ", defineInterval=" + defineInterval + "}";
    }
}
