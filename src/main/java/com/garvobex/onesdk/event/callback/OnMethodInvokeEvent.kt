package com.garvobex.onesdk.event.callback

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 第三方SDK方法调用Event: which SDK, which method, and the data reported to it
 */
class OnMethodInvokeEvent(val thirdSdkName: String?, val methodName: String?, val reportData: String?) : Event()
