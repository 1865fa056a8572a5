package com.garvobex.toutiao.sdk.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

/**
 * Hands the Toutiao Subscriber to the plugin bus.
 */
class Register : IRegister {

    override fun getSubscribers(): List<Any> {
        return listOf(Subscriber())
    }
}
