// Stand-in for the Walle library's com.meituan.android.walle.ChannelInfo (outside code; a small replacement).
package com.meituan.android.walle;

import java.util.Map;

/** The channel written into an APK's signing block, and the other entries written with it. */
public class ChannelInfo {
    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
