/*
 * Hands the plugin bus a fresh Subscriber, in a one-element list, on each call.
 */
package com.garvobex.reyun.sdk.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

class Register : IRegister {

    override fun getSubscribers(): List<Any> {
        return listOf(Subscriber())
    }
}
