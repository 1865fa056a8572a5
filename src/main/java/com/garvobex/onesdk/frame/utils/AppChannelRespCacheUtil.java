package com.garvobex.onesdk.frame.utils;

import android.text.TextUtils;

import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.SharedPreferencesUtil;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefine;
import com.garvobex.onesdk.frame.eneity.nettask.AppChannelDefineRespData;
import com.garvobex.onesdk.frame.eneity.nettask.AppProperties;
import com.garvobex.onesdk.frame.eneity.nettask.BizSwitch;
import com.garvobex.sdk.base.util.ContextBaseUtil;
import com.garvobex.sdk.base.util.DataTimeUtil;
import com.google.gson.Gson;

public class AppChannelRespCacheUtil {
    /**
     * One preferences file holds the whole cached response as JSON plus the time it was saved.
     */
    private final static String SP_APP_CHANNEL_RESP_FILENAME = "AppChannelRespFile";
    private final static String SP_APP_CHANNEL_RESP_KEY = "AppChannelResp";
    private final static String SP_APP_CHANNEL_RESP_TIME_KEY = "UpdateAppChannelRespTime";

    /**
     * Returns true when nothing is cached, when no save time exists, or when the elapsed seconds
     * exceed the cached defineInterval. For example, with defineInterval 3600 and a difference of
     * 7,200,000 divided by 1000, 7200 > 3600 gives true.
     */
    public static boolean isNeedToUpdateAppChannelInfo() {
        AppChannelDefine appChannelDefineCache = getAppChannelDefineFromSpCache();
        if (appChannelDefineCache == null) {//首次安装,没有请求缓存
            return true;
        }
        long lastUpdateTime = SharedPreferencesUtil.getLong(ContextBaseUtil.getInstance().getContext(),
                SP_APP_CHANNEL_RESP_FILENAME, SP_APP_CHANNEL_RESP_TIME_KEY);
        if (lastUpdateTime == 0) {//首次安装,没有记录请求的上一次时间
            return true;
        }

        long timeInterval = DataTimeUtil.calculateEndTimeToStartTime(lastUpdateTime, System.currentTimeMillis()) / 1000; //转换成秒
        // The test is strict, so an elapsed time equal to the interval does not trigger an update.
        if (timeInterval > appChannelDefineCache.defineInterval) {//如果时间间隔大于缓存中的自定义时长
            return true;
        }
        return false;
    }

    /**
     * 从本地缓存获取 AppChannelDefine对象， 如果存在返回对象，不存在为null
     */
    public static AppChannelDefine getAppChannelDefineFromSpCache() {
        // The three getters below each parse the whole cached response again. The cache is written
        // only by saveAppChannelRespToSpCache.
        String result = SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(),
                SP_APP_CHANNEL_RESP_FILENAME, SP_APP_CHANNEL_RESP_KEY);

        // A missing or empty string yields null; malformed JSON is not caught here, so Gson's
        // exception reaches the caller.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        Gson gson = new Gson();
        AppChannelDefineRespData respData = gson.fromJson(result, AppChannelDefineRespData.class);

        if (respData != null && respData.getAppChannelDefine() != null) {
            LogUtil.p(respData.getAppChannelDefine().toString());
            return respData.getAppChannelDefine();
        }
        return null;
    }

    /**
     * 从本地缓存获取 BizSwitch 对象，如果存在 返回对象，不存在为 null
     */
    public static BizSwitch getBizSwitchFromSpCache() {
        String result = SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(),
                SP_APP_CHANNEL_RESP_FILENAME, SP_APP_CHANNEL_RESP_KEY);

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        Gson gson = new Gson();
        AppChannelDefineRespData respData = gson.fromJson(result, AppChannelDefineRespData.class);

        if (respData != null && respData.getBizSwitch() != null) {
            LogUtil.p(respData.getBizSwitch().toString());
            return respData.getBizSwitch();
        }
        return null;
    }

    /**
     * 从本地缓存获取 AppProperties 对象，不存在也会返回 AppProperties 对象
     */
    public static AppProperties getAppPropertiesFromSpCache() {
        // Unlike the other two getters, this never returns null: a default AppProperties is
        // returned when the cache or the field is absent.
        AppProperties cacheData = new AppProperties();

        String result = SharedPreferencesUtil.getString(ContextBaseUtil.getInstance().getContext(), SP_APP_CHANNEL_RESP_FILENAME, SP_APP_CHANNEL_RESP_KEY);
        if (TextUtils.isEmpty(result)) {
            LogUtil.p(cacheData.toString());
            return cacheData;
        }

        Gson gson = new Gson();
        AppChannelDefineRespData respData = gson.fromJson(result, AppChannelDefineRespData.class);

        if (respData != null && respData.getAppProperties() != null) {
            cacheData = respData.getAppProperties();
        }
        LogUtil.p(cacheData.toString());
        return cacheData;
    }

    /**
     * 将请求结果保存到 SP 缓存中
     */
    public static void saveAppChannelRespToSpCache(AppChannelDefineRespData respData) {
        // Saving a null response stores Gson's "null", which reads back as null, so every getter
        // then treats the cache as empty.
        Gson gson = new Gson();
        SharedPreferencesUtil.setString(ContextBaseUtil.getInstance().getContext(), SP_APP_CHANNEL_RESP_FILENAME
                , SP_APP_CHANNEL_RESP_KEY, gson.toJson(respData));
        // The save time is taken here, so isNeedToUpdateAppChannelInfo measures its interval from
        // the last save.
        SharedPreferencesUtil.setLong(ContextBaseUtil.getInstance().getContext(), SP_APP_CHANNEL_RESP_FILENAME
                , SP_APP_CHANNEL_RESP_TIME_KEY, System.currentTimeMillis());
    }
}
