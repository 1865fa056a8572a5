/*
 * Reads app configuration from two sources: typed AndroidManifest meta-data getters that forward
 * to ManifestBaseUtil, and channel data from the APK's V2 signing block read by ChannelReader.
 * getChannelInfo parses the block on each call and, on success, hands it to putChannelInfo, which
 * stores it once per process as JSON in SharedPreferences. When the block cannot be read, that
 * stored JSON is used instead. The channel id getters and feature switches query the signing block
 * first, consult manifest meta-data when it yields nothing usable, and log the outcome through
 * LogUtil.d.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.google.gson.Gson;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;

/**
 * AndroidManifest操作工具类
 */
public class ManifestUtil {
    // 只缓存一次
    private static boolean backUpChannelInfo = false;

    public static String getMetaData(Context context, String metaKey) {
        return ManifestBaseUtil.getStringMetaData(context, metaKey);
    }

    public static String getMetaData(Context context, String metaKey, String defaultResult) {
        return ManifestBaseUtil.getStringMetaData(context, metaKey, defaultResult);
    }

    public static boolean getBooleanMetaData(Context context, String metaKey) {
        return ManifestBaseUtil.getBooleanMetaData(context, metaKey);
    }

    public static boolean getBooleanMetaData(Context context, String metaKey, boolean defaultResult) {
        return ManifestBaseUtil.getBooleanMetaData(context, metaKey, defaultResult);
    }

    public static int getIntMetaData(Context context, String metaKey) {
        return ManifestBaseUtil.getIntMetaData(context, metaKey);
    }

    public static int getIntMetaData(Context context, String metaKey, int defaultResult) {
        return ManifestBaseUtil.getIntMetaData(context, metaKey, defaultResult);
    }

    public static long getLongMetaData(Context context, String metaKey) {
        return ManifestBaseUtil.getLongMetaData(context, metaKey);
    }

    public static long getLongMetaData(Context context, String metaKey, long defaultResult) {
        return ManifestBaseUtil.getLongMetaData(context, metaKey, defaultResult);
    }

    /**
     * 获取渠道ID
     *
     * @param context Context
     * @return 返回渠道id
     */
    @Deprecated
    public static long getBtChannelId(Context context) {
        // 先从签名V2获取渠道ID
        long btChannelId = -1;
        try {
            // A null channel makes trim throw, and a non-numeric channel makes parseLong throw;
            // both are caught here, leaving -1.
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null) {
                String channelId = channelInfo.getChannel().trim();
                if (!TextUtils.isEmpty(channelId)) {
                    btChannelId = Long.parseLong(channelId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BtChannelId=");
        // Zero or negative counts as absent: a channel of 0 falls back to the btchannelId
        // meta-data, and the log names the source that was used.
        if (btChannelId <= 0) {
            // 若无法从渠道获取渠道ID则从AndroidManifest.xml获取配置
            btChannelId = getLongMetaData(context, "btchannelId");
            sb.append(btChannelId);
            sb.append(", 取自AndroidManifest.xml");
        } else {
            sb.append(btChannelId);
            sb.append(", 取自签名空间");
        }
        LogUtil.d(sb.toString());
        return btChannelId;
    }

    /**
     * 获取coChannelId
     *
     * @param context Context
     * @return 返回渠道id
     */
    @Deprecated
    public static long getCoChannelId(Context context) {
        // 先从签名V2获取渠道ID
        long btcoChannelId = -1;
        try {
            // Reads the cochannelId entry of the extra info rather than the channel itself; a
            // parse failure is caught and keeps -1, so the manifest cochannelId is used.
            String cochannelId = getSupportStringFlagInV2Signer(context, "cochannelId");
            if (!TextUtils.isEmpty(cochannelId)) {
                btcoChannelId = Long.parseLong(cochannelId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("coChannelId=");
        if (btcoChannelId <= 0) {
            btcoChannelId = getLongMetaData(context, "cochannelId");
            sb.append(btcoChannelId);
            sb.append(", 取自AndroidManifest.xml");
        } else {
            sb.append(btcoChannelId);
            sb.append(", 取自签名空间");
        }
        LogUtil.d(sb.toString());
        return btcoChannelId;
    }

    /**
     * 热云SDK开关
     *
     * @param context Context
     * @return true表示开启热云SDK，false则关闭
     */
    @Deprecated
    public static boolean isSupportReyunSDK(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("热云SDK开关，");
        // The result is signer flag OR manifest flag: either source can turn the switch on, and
        // neither can turn it off while the other says true.
        boolean result = getSupportFlagInV2Signer(context, "reyun");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "isOpenReyunDebug");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }

    /**
     * 头条SDK开关
     *
     * @param context Context
     * @return true表示开启头条SDK，false则关闭
     */
    @Deprecated
    public static boolean isSupportToutiaoSDK(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("头条SDK开关，");
        // Same OR rule as isSupportReyunSDK.
        boolean result = getSupportFlagInV2Signer(context, "toutiao");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "isOpenToutiaoDebug");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }

    /**
     * 快手SDK开关
     *
     * @param context Context
     * @return true表示开启快手SDK，false则关闭
     */
    @Deprecated
    public static boolean isSupportKuaishouSDK(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("快手SDK开关，");
        boolean result = getSupportFlagInV2Signer(context, "kuaishou");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "isOpenKuaishouDebug");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }

    /**
     * 腾讯广点通
     *
     * @param context Context
     * @return true表示开启腾讯广点通SDK，false则关闭
     */
    @Deprecated
    public static boolean isSupportGdtSDK(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("GdtSDK开关，");
        // Unlike the sibling switches, the manifest key here has no isOpen prefix.
        boolean result = getSupportFlagInV2Signer(context, "tencentAd");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "tencentAdDebug");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }

    /**
     * tap sdk开关
     *
     * @param context Context
     * @return true表示开启tapsdk SDK，false则关闭
     */
    @Deprecated
    public static boolean isSupportTaptapSDK(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("TapTapSDK开关，");
        boolean result = getSupportFlagInV2Signer(context, "taptap");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "isOpenTaptapDebug");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }

    /**
     * TapTap是否处于测试阶段
     *
     * @param context Context
     * @return true表示TapTap处于测试阶段，false则正常
     */
    @Deprecated
    public static boolean isTaptapInTest(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("TapTap是否处于测试阶段，");
        // Same OR rule; here a true result reports the test state rather than enabling an SDK.
        boolean result = getSupportFlagInV2Signer(context, "taptapTest");
        sb.append("signer flag ").append(result).append("，");
        if (!result) {
            result = getBooleanMetaData(context, "isTaptapTest");
            sb.append("manifest flag ").append(result);
        }
        LogUtil.d(sb.toString());
        return result;
    }


    /**
     * 获取签名V2空间内flag值
     *
     * @param context Context
     * @param tag     标签
     * @return 对应flag值, 如果不存在标签, 则返回 false
     */
    @Deprecated
    public static boolean getSupportFlagInV2Signer(Context context, String tag) {
        boolean result = false;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            // Extra info must exist and be non-empty. Only the exact string true counts, so TRUE,
            // 1 or a missing tag give false, as does any exception while reading.
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                result = "true".equals(channelInfo.getExtraInfo().get(tag));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.p("V2签名空间参数" + tag + "=" + result);
        return result;
    }

    /**
     * 获取签名V2空间内int值
     *
     * @param context Context
     * @param tag     标签
     * @return 对应值, 如果不存在标签, 则返回 -1
     */
    @Deprecated
    public static int getSupportIntFlagInV2Signer(Context context, String tag) {
        int result = -1;
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                String intValue = channelInfo.getExtraInfo().get(tag);
                if (!TextUtils.isEmpty(intValue)) {
                    // A non-numeric value throws before result is assigned, so the caught
                    // exception leaves -1.
                    result = Integer.parseInt(intValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.p("V2签名空间参数" + tag + "=" + result);
        return result;
    }

    /**
     * 获取签名V2空间内String值
     *
     * @param context Context
     * @param tag     标签
     * @return 对应值, 如果无法读取签名空间, 则返回空字符串
     */
    @Deprecated
    public static String getSupportStringFlagInV2Signer(Context context, String tag) {
        String result = "";
        try {
            ChannelInfo channelInfo = getChannelInfo(context);
            // The empty-string default holds only when the block or its extra info is unavailable;
            // otherwise whatever the map holds for tag is returned.
            if (channelInfo != null && channelInfo.getExtraInfo() != null && channelInfo.getExtraInfo().size() > 0) {
                result = channelInfo.getExtraInfo().get(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.p("V2签名空间参数" + tag + "=" + result);
        return result;
    }

    /**
     * 解析V2签名空间
     *
     * @param context Context
     * @return ChannelInfo
     */
    @Deprecated
    public static ChannelInfo getChannelInfo(Context context) {
        String apkPath = FileUtil.getApkPath(context);
        // With no APK path this returns null at once, without consulting the SharedPreferences
        // copy.
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        ChannelInfo channelInfo = ChannelReader.get(new File(apkPath));
        // ChannelReader found no block, so the JSON saved by an earlier successful read is tried;
        // bad JSON is logged and leaves the result null.
        if (channelInfo == null) {
            //从磁盘中获取
            String json = SharedPreferencesUtil.getString(context, "v2_sign_space", "channel_info");
            if (!TextUtils.isEmpty(json)) {
                try {
                    channelInfo = new Gson().fromJson(json, ChannelInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("fromJson ChannelInfo error " + e.getMessage());
                }
            }
            LogUtil.p("getChannelInfo V2签名空间channelInfo == null 从磁盘中获取 json = " + json);
        } else {
            // Every successful read is offered to the cache, but putChannelInfo writes only the
            // first one.
            putChannelInfo(context, channelInfo);
        }
        return channelInfo;
    }

    /**
     * 存入V2签名数据入磁盘
     *
     * @param context     ctx
     * @param channelInfo 渠道数据
     * @return true成功入库
     */
    public static boolean putChannelInfo(Context context, ChannelInfo channelInfo) {
        // Returns false for null or when this process has already stored a copy, so the stored
        // JSON reflects the first successful read in each process.
        if (channelInfo == null || backUpChannelInfo) {
            return false;
        }
        String json = new Gson().toJson(channelInfo);
        SharedPreferencesUtil.setString(context, "v2_sign_space", "channel_info", json);
        LogUtil.p("getChannelInfo V2签名空间channelInfo != null 缓存进磁盘 json = " + json);
        backUpChannelInfo = true;
        return true;
    }
}
