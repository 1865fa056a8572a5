package com.garvobex.toutiao.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;

/**
 * Static wrapper around the Toutiao AppLog SDK that logs each call and reports init, register and
 * role events to OnePluginBus. Until init succeeds, every other call only logs.
 */
public class BtToutiaoSDKManager {

    private static final String LOG_TAG = "BtToutiaoSDK";

    private static boolean isInitSuccess = false;

    private static void printLog(String msg) {
        Log.i(LOG_TAG, "[" + LOG_TAG + "] " + msg);
    }

    private static void postEvent(String action, String extra) {
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent("头条", action, extra));
    }

    /**
     * An app id that is empty or "0" (integer meta-data missing) stops init. A null or empty
     * channelId is replaced with "default".
     */
    public static void init(Context context, String appId, String channelId, boolean isDebug) {
        if (TextUtils.isEmpty(appId) || "0".equals(appId)) {
            printLog("初始化失败，appId is Empty");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            channelId = "default";
        }
        String extra = "appId=" + appId + ",channelId=" + channelId + ",sdkVersion=" + BuildConfig.BT_TOUTIAO_SDK_VERSION;
        printLog("init " + extra);
        try {
            InitConfig config = new InitConfig(appId, channelId);
            config.setLogEnable(isDebug);
            // 游戏时长统计
            config.setEnablePlay(true);
            AppLog.init(context, config);
            isInitSuccess = true;
            postEvent("初始化", extra);
        } catch (Exception e) {
            printLog("初始化失败，" + e.getMessage());
            isInitSuccess = false;
        }
    }

    /**
     * method is the way the account registered (the user type name).
     */
    public static void register(String method) {
        if (!isInitSuccess) {
            printLog("注册 异常，isInitSuccess=false");
            return;
        }
        printLog("register method=" + method);
        GameReportHelper.onEventRegister(method, true);
        postEvent("注册", "method=" + method);
    }

    public static void onResume(Context context) {
        if (!isInitSuccess) {
            return;
        }
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        if (!isInitSuccess) {
            return;
        }
        AppLog.onPause(context);
    }

    public static void createRole(String roleId) {
        if (!isInitSuccess) {
            printLog("创建角色 异常，isInitSuccess=false");
            return;
        }
        printLog("createRole roleId=" + roleId);
        GameReportHelper.onEventCreateGameRole(roleId);
        postEvent("创建角色", "roleId=" + roleId);
    }

    public static void upgradeLevel(int level) {
        if (!isInitSuccess) {
            printLog("角色升级 异常，isInitSuccess=false");
            return;
        }
        printLog("upgradeLevel level=" + level);
        GameReportHelper.onEventUpdateLevel(level);
        postEvent("角色升级", "level=" + level);
    }
}
