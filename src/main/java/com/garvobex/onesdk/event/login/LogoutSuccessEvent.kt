package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 登出成功Event
 */
class LogoutSuccessEvent : Event()
