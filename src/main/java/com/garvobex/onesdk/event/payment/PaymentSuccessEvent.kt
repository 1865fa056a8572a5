package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 支付成功Event. money is the order's cash amount in yuan, gameGold the game currency bought,
 * targetPlatformId the id of the payment platform.
 */
class PaymentSuccessEvent(
    val money: Double,
    val gameGold: String,
    val productName: String,
    val goodsId: String,
    val targetPlatformId: String,
    val frameSdkVersion: String
) : Event()
