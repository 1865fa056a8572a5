/*
 * Wraps an attribution analytics SDK behind static calls: preInit and init configure and start it,
 * register, login and logout track account events, setOaid hands a device identifier to the OAID
 * helper, and getDeviceId reads the SDK's distinct id. init, register and login each log their
 * parameter summary and post the same summary string on the plugin bus as an OnMethodInvokeEvent.
 * The only shared state is isInitSuccess, which the asynchronous initialization callback sets.
 * Until that callback reports code 0, getDeviceId returns null, so callers must call init and wait
 * before relying on it.
 */
package com.garvobex.reyun.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.reyun.plugin.oaid.GetOaidManager;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BtReyunSdkController {

    private static final String LOG_TAG = "BtReyunSDK";

    /**
     * Set only inside the initialization callback and only when it reports code 0, and never
     * reset; it stays false after init until that callback arrives.
     */
    private static boolean isInitSuccess = false;

    /**
     * Logs the message with the tag repeated in brackets, e.g. "[BtReyunSDK] logout".
     */
    private static void printLog(String msg) {
        Log.i(LOG_TAG, "[" + LOG_TAG + "] " + msg);
    }

    /**
     * Every post from this class uses the same fixed source label, with only the action and the
     * summary string varying.
     */
    private static void postEvent(String action, String extra) {
        OnePluginBus.INSTANCE.post(new OnMethodInvokeEvent("热云", action, extra));
    }

    /**
     * Passes straight through to the SDK, with no guard against repeated calls or an empty key.
     */
    public static void preInit(Context context, String appKey) {
        printLog("preInit appKey：" + appKey);
        SolarEngineManager.getInstance().preInit(context, appKey);
    }

    public static void init(Application application, String appKey, String channelId) {
        // A null or empty channel falls back to "default", e.g. init(app, "k", null) logs
        // "appKey=k,channelId=default".
        if (TextUtils.isEmpty(channelId)) {
            channelId = "default";
        }
        String extra = "appKey=" + appKey + ",channelId=" + channelId;
        printLog("initWithKeyAndChannelId：" + extra);

        // The channel is set on the manager before initialize is called below.
        SolarEngineManager.getInstance().setChannel(channelId);

        SolarEngineConfig.Builder builder = new SolarEngineConfig.Builder();
        // The debug flag is read twice: once to enable logging and debug model on the builder, and
        // again to set debug model on the built config.
        if (DebugUtil.getInstance().isLogFlag()) {
            builder.logEnabled();
            builder.isDebugModel(true);
        }
        SolarEngineConfig config = builder.build();

        if (DebugUtil.getInstance().isLogFlag()) {
            printLog("已开启调试开关");
            config.setDebugModel(true);
        }
        // Attribution results are only logged, and the attribution JSON is discarded.
        config.setOnAttributionListener(new OnAttributionListener() {
            /**
             * 安装归因获取成功
             * @param attribution 归因数据
             */
            @Override
            public void onAttributionSuccess(JSONObject attribution) {
                printLog("onAttributionSuccess");
            }

            /**
             * 安装归因获取失败
             * @param errCode 错误码
             */
            @Override
            public void onAttributionFail(int errCode) {
                printLog("onAttributionFail, error = " + errCode);
            }
        });

        // The result arrives later through the callback, and any code other than 0 leaves
        // isInitSuccess false.
        SolarEngineManager.getInstance().initialize(application, appKey, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int code) {
                printLog("onInitializationCompleted code = " + code);
                if (code == 0) {
                    isInitSuccess = true;
                }
            }
        });
        // Posted as soon as initialize has been requested, whether or not initialization later
        // succeeds.
        postEvent("初始化", extra);
    }

    public static void register(String accountId, String accountType) {
        // The summary labels accountType as userType, and the same text goes to both the log and
        // the bus event.
        String extra = "accountId = " + accountId + ",userType = " + accountType;
        printLog("setRegisterWithAccountID：" + extra);
        JSONObject properties = new JSONObject();
        try {
            // If put throws, the exception is swallowed and the event is tracked with empty
            // properties.
            properties.put("userId", accountId);
        } catch (JSONException e) {
            //do nothing
        }
        // A null or empty accountType is sent as "". The result string is always "success", and
        // reportEventImmediately then asks the SDK to flush at once.
        SERegisterEventModel registerEventModel = new SERegisterEventModel(TextUtils.isEmpty(accountType) ? "" : accountType,
                "success", properties);

        SolarEngineManager.getInstance().trackAppRegister(registerEventModel);
        SolarEngineManager.getInstance().reportEventImmediately();
        postEvent("注册", extra);
    }

    public static void login(String accountId, String accountType) {
        String extra = "accountId = " + accountId + ",userType = " + accountType;
        printLog("setLoginSuccessBusiness：" + extra);

        // Binds the account id to the SDK before the login event is tracked.
        SolarEngineManager.getInstance().login(accountId);
        JSONObject properties = new JSONObject();
        try {
            properties.put("userId", accountId);
        } catch (JSONException e) {
            //do nothing
        }
        SELoginEventModel loginEventModel = new SELoginEventModel(TextUtils.isEmpty(accountType) ? "" : accountType,
                "success", properties);

        SolarEngineManager.getInstance().trackAppLogin(loginEventModel);
        SolarEngineManager.getInstance().reportEventImmediately();
        postEvent("登录", extra);

    }

    /**
     * Unlike init, register and login, logout posts no bus event.
     */
    public static void logout() {
        printLog("logout");
        SolarEngineManager.getInstance().logout();
    }


    public static void setOaid(String oaid) {
        printLog("setOaid oaid = " + oaid);
        // The value is stored without any null or empty check.
        GetOaidManager.getInstance().setOaid(oaid);
    }

    public static String getDeviceId() {
        // Before a successful initialization callback, callers get null rather than an id.
        if (!isInitSuccess) {
            printLog("getDeviceId 还未初始化成功");
            return null;
        } else {
            String deviceId = SolarEngineManager.getInstance().getDistinctId();
            printLog("getDeviceId：" + deviceId);
            return deviceId;
        }
    }
}
