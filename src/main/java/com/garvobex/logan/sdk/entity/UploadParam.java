package com.garvobex.logan.sdk.entity;

import android.text.TextUtils;

import com.jszc.sdk.entity.CustomSerializable;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * What a log upload sends along with the file (as request headers, see LogFileUploadRunnable).
 */
public class UploadParam implements CustomSerializable {
    public int oneId;
    public int gameId;
    public int platformId;
    public String userId;
    /** Device code. */
    public String imei;
    public String versionName;
    public String versionCode;
    public String channelId;
    public String sdkVersion;
    public String phoneModel;
    public String gamepackageName;
    public String networkInfo;
    public String sysVersion;
    public String cochannelId;
    public String platformSdkVersion;
    /** Accept-Language tag, e.g. "zh-CN". */
    public String acceptLanguage;
    public Boolean isRelease = true;
    /** When set, uploads go to this base URL instead of the environment's. */
    public String debugUrl;
    /** Extra headers. */
    public HashMap<String, String> ext;
    /** logcat lines containing one of these are not copied into the log. */
    public List<String> ignoreList;

    /**
     * The ids the server files a log under are set.
     */
    public boolean isValid() {
        return oneId > 0 && gameId > 0 && platformId > 0 && !TextUtils.isEmpty(sdkVersion)
                && !TextUtils.isEmpty(userId);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
