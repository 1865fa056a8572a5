// Stand-in for Alibaba Cloud RUM com.alibabacloud.rum.AlibabaCloudRum: the builder chain that starts
// real-user monitoring and the extra info attached to its data. It checks the configuration it starts
// with and keeps the merged extra info.
package com.alibabacloud.rum;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AlibabaCloudRum {
    public enum Env {PROD, DAILY}

    private static final Map<String, Object> extraInfo = new HashMap<>();

    private final Map<String, String> config = new LinkedHashMap<>();

    private AlibabaCloudRum(String appId) {
        config.put("appId", appId);
    }

    public static AlibabaCloudRum withAppID(String appId) {
        return new AlibabaCloudRum(appId);
    }

    public AlibabaCloudRum withConfigAddress(String address) {
        config.put("configAddress", address);
        return this;
    }

    public AlibabaCloudRum withChannelID(String channelId) {
        config.put("channelId", channelId);
        return this;
    }

    public AlibabaCloudRum withEnvironment(Env env) {
        config.put("environment", env.name());
        return this;
    }

    public void start(Context context) {
        if (context == null || TextUtils.isEmpty(config.get("appId")) || TextUtils.isEmpty(config.get("configAddress"))) {
            throw new IllegalArgumentException("AlibabaCloudRum needs a context, an app id and a config address");
        }
        android.util.Log.i("AlibabaCloudRum", "started " + config);
    }

    public static void setExtraInfo(Map<String, Object> info) {
        synchronized (extraInfo) {
            if (info != null) {
                extraInfo.putAll(info);
            }
        }
    }
}
