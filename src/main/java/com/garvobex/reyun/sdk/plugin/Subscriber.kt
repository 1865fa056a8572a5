package com.garvobex.reyun.sdk.plugin

import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OnApplicationCreatedEvent
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.LogoutSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.oaid.GetOaidSuccessEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.reyun.sdk.BtReyunSdkController

class Subscriber {

    @Subscribe(event = OnApplicationCreatedEvent::class)
    fun onPreInit(event: OnApplicationCreatedEvent) {
        // Uses the context carried by the event, not ContextUtil. This keeps pre-init independent
        // of any current activity. The app key comes from manifest meta-data "btReYunAppKey".
        BtReyunSdkController.preInit(event.context, ManifestUtil.getMetaData(event.context, "btReYunAppKey"))
    }

    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onReyunInit(event: OneSDKWillInitEvent) {
        // Every argument comes from ContextUtil's current activity, so that activity must be set
        // before OneSDKWillInitEvent is posted. The channel id is passed as its string form.
        BtReyunSdkController.init(ContextUtil.getInstance().activity.application, ManifestUtil.getMetaData(ContextUtil.getInstance().activity, "btReYunAppKey"), BtParamUtil.getBtChannelId(ContextUtil.getInstance().activity).toString())
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        BtReyunSdkController.register(event.userId, event.userTypeName)
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLogin(event: LoginVerifiedSuccessEvent) {
        BtReyunSdkController.login(event.userId, event.userTypeName)
    }

    @Subscribe(event = LogoutSuccessEvent::class)
    fun onLogoutSuccess(event: LogoutSuccessEvent) {
        BtReyunSdkController.logout()
    }

    @Subscribe(event = GetOaidSuccessEvent::class)
    fun getOaidSuccess(event: GetOaidSuccessEvent) {
        BtReyunSdkController.setOaid(event.oaid)
    }
}
