package com.garvobex.onesdk.event.oaid

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 获取OAID成功Event
 */
class GetOaidSuccessEvent(val oaid: String) : Event()
