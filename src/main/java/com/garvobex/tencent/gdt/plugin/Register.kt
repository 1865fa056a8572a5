/*
 * Hands the plugin bus a fresh list holding one Subscriber.
 */
package com.garvobex.tencent.gdt.plugin

import com.garvobex.onesdk.oneplugin.bus.register.IRegister

class Register : IRegister {
    override fun getSubscribers(): List<Any> {
        return listOf(Subscriber())
    }
}
