/*
 * Reports user actions to GDTAction and mirrors each report onto OnePluginBus as an
 * OnMethodInvokeEvent. logActionInit must succeed first, because it sets the shared isInitSuccess
 * flag, and every other method returns early with only a logcat line while that flag is false.
 * Apart from logActionStart, each method builds a JSONObject from the caller's extra parameters
 * plus IMEI and Android ID entries, sends it under an action name, logs it, and then posts a
 * flattened key=value string. Exceptions inside each method body are caught and only logged, so
 * callers never see a failure.
 */
package com.garvobex.tencent.gdt

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log

import com.garvobex.onesdk.common.utils.DeviceCodeUtil
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus
import com.qq.gdt.action.GDTAction

import org.json.JSONObject

object GDTManager2 {
    /**
     * Becomes true only after GDTAction.init, start and the init event post all return without
     * throwing. It is reset to false in the catch, and it is left unchanged when init is refused
     * for empty arguments.
     */
    var isInitSuccess = false
    @JvmStatic
    var TENCENT_AD_ANDROID = "sdk_androidId"
        private set
    @JvmStatic
    var TENCENT_AD_IMEI = "sdk_imei"
        private set
    @JvmStatic
    var TENCENT_AD_SDKVERSION = "sdk_version"
        private set
    @JvmStatic
    var LOG_TAG = "gdt_action"
        private set

    private fun printLog(log: String) {
        Log.i(LOG_TAG, "[$LOG_TAG]广点通$log")
    }

    private fun postEvent(method: String, reportData: String) {
        // Every post carries the same fixed platform label, with the method label and report text
        // varying per call.
        OnePluginBus.post(OnMethodInvokeEvent("广点通", method, reportData))
    }

    /**
     * GDT行为监测组件init接口
     */
    @JvmStatic
    fun logActionInit(context: Context, userActionSetID: String?, appSecretKey: String?, channelId: String?) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either missing value aborts
            // before the SDK is touched.
            if (TextUtils.isEmpty(userActionSetID) || TextUtils.isEmpty(appSecretKey)) {
                printLog("初始化失败，userActionSetID is Empty or appSecretKey is Empty")
                return
            }
            // channelId is passed through as given, even when null or empty.
            GDTAction.init(context, userActionSetID, appSecretKey, channelId)
            GDTAction.start()
            val result = "userActionSetID=$userActionSetID,appSecretKey=$appSecretKey,channelId=$channelId"
            // The flag is set before the init event is posted. If postEvent throws, the catch
            // turns the flag back to false even though the SDK itself started.
            isInitSuccess = true
            // the secret key is left out of the logcat output
            printLog("init userActionSetID=$userActionSetID,channelId=$channelId")
            postEvent("初始化", result)
        } catch (e: Exception) {
            printLog("初始化失败，${e.message}")
            isInitSuccess = false
        }
    }

    /**
     * GDT行为监测组件启动接口
     */
    @JvmStatic
    fun logActionStart() {
        try {
            // Needs only the flag. No context or payload is sent, just the fixed START_APP action.
            if (!isInitSuccess) {
                printLog("START_APP 应用启动 异常，isInitSuccess=$isInitSuccess")
                return
            }
            GDTAction.logAction("START_APP")
            printLog("START_APP 应用启动")
        } catch (e: Exception) {
            printLog("START_APP 应用启动 异常，" + e.message)
        }
    }

    /*** 注册事件 ***/
    @JvmStatic
    fun logActionRegister(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("注册 异常，isInitSuccess=$isInitSuccess")
                return
            }
            val data = JSONObject()
            // A null or empty map adds nothing. putOpt skips entries whose value is null, so those
            // keys never reach the payload.
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            // These fixed entries are written after the caller's extras, so an extra named
            // is_success, sdk_imei or sdk_androidId is overwritten here.
            data.putOpt("is_success", true)
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction("REGISTER", data)
            printLog("注册: $data")
            var log = ""
            // Flattens the payload for the bus event. For example, keys a=1 and is_success=true
            // produce "a=1,is_success=true," with a trailing comma.
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("注册", log)
        } catch (e: Exception) {
            printLog("注册 异常，" + e.message)
        }
    }

    /*** 登录事件 ***/
    @JvmStatic
    fun logActionLogin(context: Context, is_success: Boolean, userId: String?, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("登录异常，isInitSuccess=$isInitSuccess")
                return
            }
            // A failed login returns silently, with no log line and no event, unlike the
            // uninitialized case.
            if (!is_success) {
                return
            }
            val data = JSONObject()
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            data.putOpt("is_success", is_success)
            // The unique id is set only for a non-empty userId, and it is set before the LOGIN
            // action is sent.
            if (!TextUtils.isEmpty(userId)) {
                GDTAction.setUserUniqueId(userId)
            }
            GDTAction.logAction("LOGIN", data)
            printLog("登录: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("登录", log)
        } catch (e: Exception) {
            printLog("登录异常，" + e.message)
        }
    }

    /*** 支付事件 ***/
    @JvmStatic
    fun logActionPurchase(
        context: Context,
        productType: String,
        productName: String,
        productId: String,
        payPlatformId: String,
        money: Int,
        isPaySuccess: Boolean,
        statusCode: Int,
        extParamers: Map<String, Any?>?
    ) {
        try {
            if (!isInitSuccess) {
                printLog("支付异常，isInitSuccess=$isInitSuccess")
                return
            }
            // Only successful payments are reported. A failed one returns without logging.
            if (!isPaySuccess) {
                return
            }
            val data = JSONObject()
            data.putOpt("content_type", productType)
            data.putOpt("content_name", productName)
            data.putOpt("content_id", productId)
            // Each purchase is reported as a quantity of 1 in CNY, with money passed unchanged as
            // the value.
            data.putOpt("content_number", 1)
            data.putOpt("payment_channel", payPlatformId)
            data.putOpt("real_currency_type", "CNY")
            data.putOpt("is_success", isPaySuccess)
            data.putOpt("value", money)
            if (!isPaySuccess) {
                data.putOpt("statusCode", statusCode)
            }
            // Extras are copied after the fixed purchase fields, so a caller key such as value or
            // content_id replaces the computed one. The device ids that follow override any extras
            // with the same names.
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            // Here the device ids follow the extras and so override them.
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction("PURCHASE", data)
            printLog("支付: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("支付", log)
        } catch (e: Exception) {
            printLog("支付异常，" + e.message)
        }
    }

    /*** 支付事件 ***/
    @JvmStatic
    fun logActionPurchase(context: Context, is_success: Boolean, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("支付异常，isInitSuccess=$isInitSuccess")
                return
            }
            if (!is_success) {
                return
            }
            val data = JSONObject()
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            data.putOpt("is_success", is_success)
            GDTAction.logAction("PURCHASE", data)
            printLog("支付: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("支付", log)
        } catch (e: Exception) {
            printLog("支付异常，" + e.message)
        }
    }

    /*** 角色升级事件 ***/
    @JvmStatic
    fun logActionUpgradeRole(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("角色升级异常，isInitSuccess=$isInitSuccess")
                return
            }
            val data = JSONObject()
            // The device ids go in before the extras here, so a caller can replace sdk_imei or
            // sdk_androidId, unlike in the register, login and purchase methods.
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            // The role upgrade is sent under the UPDATE_LEVEL action name.
            GDTAction.logAction("UPDATE_LEVEL", data)
            printLog("角色升级: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("角色升级", log)
        } catch (e: Exception) {
            printLog("角色升级异常，" + e.message)
        }
    }

    /*** 创建角色事件 ***/
    @JvmStatic
    fun logActionCreateRole(context: Context, extParamers: Map<String, Any?>?) {
        try {
            if (!isInitSuccess) {
                printLog("创建角色异常，isInitSuccess=$isInitSuccess")
                return
            }
            val data = JSONObject()
            // As in logActionUpgradeRole, the extras are copied after the device ids and can
            // override them.
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            GDTAction.logAction("CREATE_ROLE", data)
            printLog("创建角色: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("创建角色", log)
        } catch (e: Exception) {
            printLog("创建角色异常，" + e.message)
        }
    }

    /***  自定义事件 ***/
    @JvmStatic
    fun logAction(context: Context, actionType: String, extParamers: Map<String, Any?>?) {
        // actionType is passed to GDTAction unchanged and no is_success entry is added, so the
        // payload holds only the extras plus the device ids.
        try {
            if (!isInitSuccess) {
                printLog("自定义事件异常，isInitSuccess=$isInitSuccess")
                return
            }
            val data = JSONObject()
            if (extParamers != null && extParamers.isNotEmpty()) {
                extParamers.keys.forEach { key ->
                    data.putOpt(key, extParamers[key])
                }
            }
            // The device ids are written last and override any extras using the same key names.
            data.putOpt(TENCENT_AD_IMEI, DeviceCodeUtil.getImei(context))
            data.putOpt(TENCENT_AD_ANDROID, Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
            GDTAction.logAction(actionType, data)
            printLog("自定义事件: $data")
            var log = ""
            data.keys().forEach {
                log += "$it=${data[it]},"
            }
            postEvent("自定义事件", log)
        } catch (e: Exception) {
            printLog("自定义事件异常，" + e.message)
        }
    }
}
