package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

public class V2SignerUtil {

    /**
     * Set after the first successful backup. Because it is static and never reset, putChannelInfo
     * writes at most once per process, even if a later read returns different channel info.
     */
    private static boolean backUpChannelInfo = false;

    /**
     * Returns null when the APK path is empty. It also returns null when neither the APK nor the
     * stored backup yields channel info, or when the backup JSON fails to parse.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = FileUtil.getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) return null;
        ChannelInfo channelInfo = ChannelReader.get(new File(apkPath));
        if (channelInfo == null) {
            // This fallback runs when ChannelReader finds nothing, and it uses the copy saved by
            // an earlier successful read.
            String json = SharedPreferencesUtil.getString(context, "v2_sign_space", "channel_info");
            if (!TextUtils.isEmpty(json)) {
                try {
                    channelInfo = new Gson().fromJson(json, ChannelInfo.class);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtil.e("fromJson ChannelInfo error " + exception.getMessage());
                }
            }
            LogUtil.p("getChannelInfo V2签名空间channelInfo == null 从磁盘中获取 json = " + json);
        } else {
            putChannelInfo(context, channelInfo);
        }
        return channelInfo;
    }

    /**
     * Returns true only when it actually wrote. A null argument, or an earlier write in this
     * process, gives false.
     */
    public static boolean putChannelInfo(Context context, ChannelInfo channelInfo) {
        if (channelInfo != null && !backUpChannelInfo) {
            String json = new Gson().toJson(channelInfo);
            SharedPreferencesUtil.setString(context, "v2_sign_space", "channel_info", json);
            LogUtil.p("getChannelInfo V2签名空间channelInfo != null 缓存进磁盘 json = " + json);
            backUpChannelInfo = true;
            return true;
        }
        return false;
    }

    public static long getChannelInfoId(Context context) {
        return getChannelInfoId(context, 1);
    }

    /**
     * Trims the channel string and parses it as a long, so " 42 " gives 42. A non-numeric or empty
     * channel, or missing channel info, keeps defaultId (1 in the one-argument form).
     */
    public static long getChannelInfoId(Context context, long defaultId) {
        long channelId = defaultId;
        ChannelInfo channelInfo = V2SignerUtil.getChannelInfo(context);
        if (null != channelInfo) {
            String channelIdStr = channelInfo.getChannel().trim();
            if (!TextUtils.isEmpty(channelIdStr)) {
                try {
                    channelId = Long.parseLong(channelIdStr);
                    LogUtil.d("V2签名空间ChannelInfo携带ID=" + channelId);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return channelId;
    }

    public static boolean getParam2Boolean(Context context, String key) {
        return getParam2Boolean(context, key, false);
    }

    /**
     * defaultValue applies only when channel info or its extras are missing or empty. Once extras
     * exist, only the exact string "true" gives true, so a missing key or "TRUE" yields false even
     * when defaultValue is true.
     */
    public static boolean getParam2Boolean(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                result = "true".equals(channelInfo.getExtraInfo().get(key));
                LogUtil.d("V2签名空间参数" + key + "=" + result);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Each switch below reads one extras key and returns false unless its value is exactly "true".
     * Key names sometimes differ from method names; for example, isOpenGdt reads "tencentAd".
     */
    public static boolean isOpenReyun(Context context) {
        return getParam2Boolean(context, "reyun", false);
    }

    public static boolean isOpenToutiao(Context context) {
        return getParam2Boolean(context, "toutiao", false);
    }

    public static boolean isOpenKuaishou(Context context) {
        return getParam2Boolean(context, "kuaishou", false);
    }

    public static boolean isOpenGdt(Context context) {
        return getParam2Boolean(context, "tencentAd", false);
    }

    public static boolean isOpenTaptap(Context context) {
        return getParam2Boolean(context, "taptap", false);
    }

    public static boolean isOpenTaptapInTest(Context context) {
        return getParam2Boolean(context, "taptapTest", false);
    }

    public static boolean isQQLoginEnable(Context context) {
        return getParam2Boolean(context, "qqLogin");
    }

    public static boolean isWxLoginEnable(Context context) {
        return getParam2Boolean(context, "wxLogin");
    }

    public static boolean isWbLoginEnable(Context context) {
        return getParam2Boolean(context, "wbLogin");
    }

    public static int getParam2Int(Context context, String key) {
        return getParam2Int(context, key, -1);
    }

    /**
     * Parses with Integer.parseInt, so "12" gives 12. Input such as "abc" or "1.5" throws, the
     * exception is caught, and defaultValue is kept (-1 in the short form). An absent or empty
     * value also keeps the default.
     */
    public static int getParam2Int(Context context, String key, int defaultValue) {
        int value = defaultValue;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                String valueStr = channelInfo.getExtraInfo().get(key);
                if (!TextUtils.isEmpty(valueStr)) {
                    value = Integer.parseInt(valueStr);
                    LogUtil.d("V2签名空间参数" + key + "=" + value);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    public static String getParam2String(Context context, String key) {
        return getParam2String(context, key, "");
    }

    /**
     * Unlike the other getters, a non-empty extras map replaces defaultValue with whatever
     * get(key) returns for that key.
     */
    public static String getParam2String(Context context, String key, String defaultValue) {
        String value = defaultValue;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                value = channelInfo.getExtraInfo().get(key);
                LogUtil.d("V2签名空间参数" + key + "=" + value);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

}
