/*
 * Receives four bus events through Subscribe-annotated methods and passes each one to another SDK
 * component: tracking for third-party method calls, the token helper for time differences, and the
 * monitoring processor for permission requests.
 */
package com.garvobex.onesdk.frame.eventplugin

import com.garvobex.onesdk.common.utils.LogUtil
import com.garvobex.onesdk.event.TimeDiffEvent
import com.garvobex.onesdk.event.callback.OnMethodInvokeEvent
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.frame.ZCTokenHelper
import com.garvobex.onesdk.frame.monitoring.AliCloudRumProcessor
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.onesdk.track.SaTrackManager
import java.util.HashMap

/**
 * Java端订阅事件类（用作OneSDK内部组件调用）
 */
class JSubscriber {

    /**
     * 监听管理平台调用第三方平台SDK
     */
    @Subscribe(event = OnMethodInvokeEvent::class)
    fun onMethodInvoke(event: OnMethodInvokeEvent) {
        // The three event fields are copied under fixed keys, and values may be null, before the
        // map goes to the tracking call.
        val params = HashMap<String, String?>().apply {
            put("ThirtyName", event.thirdSdkName)
            put("IntName", event.methodName)
            put("ReportData", event.reportData)
        }
        SaTrackManager.getInstance().saTrackEvent("501241", params, true)
    }

    /**
     * 监听SDK即将初始化事件
     */
    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onOneSDKWillInitEvent(event: OneSDKWillInitEvent) {
    }


    /**
     * 监听时间校准事件
     */
    @Subscribe(event = TimeDiffEvent::class)
    fun onTimeDiffEvent(event: TimeDiffEvent) {
        LogUtil.p("收到TimeDiff事件 timeDiff = ${event.timeDiff}")
        // Each event overwrites the stored value, so the latest difference received wins.
        ZCTokenHelper.timeDiff = event.timeDiff
    }

    /**
     * 监听OneSDK权限申请事件
     */
    @Subscribe(event = OnPermissionRequiredEvent::class)
    fun onPermissionRequiredEvent(event: OnPermissionRequiredEvent){
        // Only the event's activity is passed on.
        AliCloudRumProcessor.getInstance().onPermissionRequired(event.activity)
    }
}
