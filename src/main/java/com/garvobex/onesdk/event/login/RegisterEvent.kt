package com.garvobex.onesdk.event.login

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 注册Event (a new account's first verified login)
 */
class RegisterEvent(val userId: String, val userTypeName: String, val frameSdkVersion: String) : Event()
