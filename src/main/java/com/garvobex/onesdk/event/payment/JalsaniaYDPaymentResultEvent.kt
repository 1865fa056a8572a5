package com.garvobex.onesdk.event.payment

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 自有支付(YD)支付结果Event
 */
class JalsaniaYDPaymentResultEvent : Event()
