/*
 * Relays platform bus events to BtToutiaoSDKManager. The pre-init event reads the app ID from the
 * manifest and the channel ID, then initialises the manager with the current debug log flag. After
 * that, each handler passes one field of its event to the matching manager call: the user type,
 * the activity, the role ID or the role level. The class holds no state, so all data comes from
 * the events and the static utilities.
 */
package com.garvobex.toutiao.sdk.plugin

import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.DebugUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OneSDKWillInitEvent
import com.garvobex.onesdk.event.lifecycle.OnPauseEvent
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.payment.JalsaniaYDPaymentResultEvent
import com.garvobex.onesdk.event.role.OnCreateRoleEvent
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.toutiao.sdk.BtToutiaoSDKManager

class Subscriber {

    /**
     * 初始化
     * @param event
     */
    @Subscribe(event = OneSDKWillInitEvent::class)
    fun onSdkWillInit(event: OneSDKWillInitEvent) {
        //获取头条App ID
        val touTiaoAppId = ManifestUtil.getIntMetaData(event.activity, "btTouTiaoAppId").toString()
        // Like the app ID above, which is read as an int and then turned into a string, the
        // channel ID is passed to init as a string.
        val channelId = BtParamUtil.getBtChannelId(event.activity).toString()
        // The debug log flag is read once, here, so a later change to DebugUtil does not reach
        // this init call.
        BtToutiaoSDKManager.init(
            event.activity, touTiaoAppId,
            channelId, DebugUtil.getInstance().isLogFlag
        )
    }

    /**
     * 注册
     * @param event
     */
    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        // Only the user type name is reported on registration, and no user ID goes with it.
        BtToutiaoSDKManager.register(event.userTypeName)
    }

    /**
     * onResume
     * @param event
     */
    @Subscribe(event = OnResumeEvent::class)
    fun onResume(event: OnResumeEvent) {
        // Each lifecycle event passes its own activity instead of a stored context.
        BtToutiaoSDKManager.onResume(event.activity)
    }

    /**
     * onPause
     * @param event
     */
    @Subscribe(event = OnPauseEvent::class)
    fun onPause(event: OnPauseEvent) {
        // Pause forwards the activity in the same way as resume.
        BtToutiaoSDKManager.onPause(event.activity)
    }

    /**
     * 创建角色
     * @param event
     */
    @Subscribe(event = OnCreateRoleEvent::class)
    fun onCreateRole(event: OnCreateRoleEvent) {
        // Only the role ID is reported when a role is created.
        BtToutiaoSDKManager.createRole(event.roleId)
    }

    /**
     * 角色升级
     * @param event
     */
    @Subscribe(event = OnUpgradeRoleEvent::class)
    fun onUpgradeRole(event: OnUpgradeRoleEvent) {
        // Only the new role level is reported, not the rest of the role data.
        BtToutiaoSDKManager.upgradeLevel(event.roleLevel)
    }

    /**
     * 登录
     * @param event
     */
    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLoginSuccess(event: LoginVerifiedSuccessEvent) {
    }

    /**
     * 支付成功
     * @param event
     */
    @Subscribe(event = JalsaniaYDPaymentResultEvent::class)
    fun onPaymentSuccess(event: JalsaniaYDPaymentResultEvent) {
    }

}
