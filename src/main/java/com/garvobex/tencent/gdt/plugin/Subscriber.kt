/*
 * Turns platform bus events into GDTManager2 reporting calls. The permission event reads two
 * manifest values and the channel ID, initialises reporting, and logs a start action. Register,
 * login and purchase handlers each build a small string map that carries the event's frame SDK
 * version. Role events forward the event's role info map directly. The class keeps no state of its
 * own, so each handler depends only on its event and the static helpers.
 */
package com.garvobex.tencent.gdt.plugin

import android.content.Context
import com.garvobex.onesdk.common.utils.BtParamUtil
import com.garvobex.onesdk.common.utils.ContextUtil
import com.garvobex.onesdk.common.utils.ManifestUtil
import com.garvobex.onesdk.event.launch.OnPermissionRequiredEvent
import com.garvobex.onesdk.event.lifecycle.OnResumeEvent
import com.garvobex.onesdk.event.login.LoginVerifiedSuccessEvent
import com.garvobex.onesdk.event.login.RegisterEvent
import com.garvobex.onesdk.event.payment.PaymentSuccessEvent
import com.garvobex.onesdk.event.role.OnCreateRoleEvent
import com.garvobex.onesdk.event.role.OnUpgradeRoleEvent
import com.garvobex.onesdk.oneplugin.bus.annotation.Subscribe
import com.garvobex.tencent.gdt.GDTManager2
import java.math.BigDecimal
import java.util.HashMap

/**
 * Forwards OneSDK bus events to GDTManager2. Init uses the event's activity, and every other
 * handler uses the context held by ContextUtil.
 */
class Subscriber {
    @Subscribe(event = OnPermissionRequiredEvent::class)
    fun onGdtInit(event: OnPermissionRequiredEvent) {
        val context: Context = event.activity
        // Both values come from the app manifest metadata, so these keys must match the manifest
        // entries exactly.
        val actionSetId = ManifestUtil.getMetaData(context, "btgdtActionSetID")
        val appSecretKey = ManifestUtil.getMetaData(context, "btgdtAppSecretKey")
        // The channel ID is turned into a string because init takes every identifier as text.
        val channelId = BtParamUtil.getBtChannelId(context).toString()

        GDTManager2.logActionInit(context, actionSetId, appSecretKey, channelId)
        // Start is logged right after init, and it is logged again on every resume.
        GDTManager2.logActionStart()
    }

    @Subscribe(event = OnResumeEvent::class)
    fun onResume(event: OnResumeEvent) {
        GDTManager2.logActionStart()
    }

    @Subscribe(event = RegisterEvent::class)
    fun onRegister(event: RegisterEvent) {
        val sdkVersion = event.frameSdkVersion

        // The environment map holds only the SDK version key, so nothing else about the device or
        // game is sent.
        val environment: MutableMap<String, String> = HashMap()
        environment[GDTManager2.TENCENT_AD_SDKVERSION] = sdkVersion

        GDTManager2.logActionRegister(ContextUtil.getInstance().context, environment)
    }

    @Subscribe(event = LoginVerifiedSuccessEvent::class)
    fun onLogin(event: LoginVerifiedSuccessEvent) {
        val sdkVersion = event.frameSdkVersion
        val userId = event.userId

        val environment: MutableMap<String, String> = HashMap()
        environment[GDTManager2.TENCENT_AD_SDKVERSION] = sdkVersion

        // The fixed true flag and the user ID from the verified login are passed together with the
        // version map.
        GDTManager2.logActionLogin(ContextUtil.getInstance().context, true, userId, environment)
    }

    @Subscribe(event = PaymentSuccessEvent::class)
    fun onPaySuccess(event: PaymentSuccessEvent) {
        val gameGold = event.gameGold //购买的游戏币
        val productName = event.productName //商品名称
        val productID = event.goodsId   //商品ID
        val payPlatformId = event.targetPlatformId   //支付平台ID
        // Money is converted through its string form so the BigDecimal is exact before scaling.
        // For example, 6.99 becomes "6.99", which times 100 is 699 cents. toInt then drops any
        // fraction below one cent.
        val cents = BigDecimal(event.money.toString()).multiply(BigDecimal("100")).toInt()  //订单对应的现金数额，单位为分

        val context = ContextUtil.getInstance().context

        val kv = HashMap<String, String>()
        kv[GDTManager2.TENCENT_AD_SDKVERSION] = event.frameSdkVersion
        // The fixed true and 0 arguments go out unchanged with every purchase, whatever the event
        // holds.
        GDTManager2.logActionPurchase(context, gameGold, productName, productID, payPlatformId, cents, true, 0, kv)
    }

    @Subscribe(event = OnUpgradeRoleEvent::class)
    fun onUpgradeRole(event: OnUpgradeRoleEvent) {
        // The event's role info map is handed over as it stands, with no keys added or removed.
        GDTManager2.logActionUpgradeRole(ContextUtil.getInstance().context, event.roleInfoMap)
    }

    @Subscribe(event = OnCreateRoleEvent::class)
    fun onCreateRole(event: OnCreateRoleEvent) {
        GDTManager2.logActionCreateRole(ContextUtil.getInstance().context, event.roleInfoMap)
    }

}
