package com.garvobex.onesdk.oneplugin.bus.register

/**
 * Entry class of a plugin, named by registerClass in its .onepluginconf. It must have a public
 * no-argument constructor; its subscribers are registered on the bus when the plugin is switched on.
 */
interface IRegister {
    fun getSubscribers(): List<Any>
}
