package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 登录检验成功Event
 */
class LoginVerifiedSuccessEvent(val userId: String, val userTypeName: String, val frameSdkVersion: String) : Event()
