package com.garvobex.onesdk.oneplugin.bus

import android.content.Context
import com.garvobex.onesdk.frame.eventplugin.JSubscriber
import com.garvobex.onesdk.oneplugin.bus.event.Event
import com.garvobex.onesdk.oneplugin.bus.invocation.InvocationManager
import com.garvobex.onesdk.oneplugin.bus.plugin.PluginManager

/**
 * Event bus between the OneSDK frame and its plugins.
 *
 * init registers the frame's own JSubscriber and the subscribers of every plugin switched on
 * (assets/oneplugin configs, switch in the signing block or the manifest); post hands an event to
 * the subscriber methods registered for its class. Events posted before init reach nobody.
 */
object OnePluginBus {

    private val invocationManager = InvocationManager()
    private val pluginManager = PluginManager(invocationManager)
    private var isInit = false

    /**
     * Runs once; later calls do nothing, so no subscriber is registered twice.
     */
    @Synchronized
    fun init(context: Context) {
        if (isInit) {
            return
        }
        isInit = true
        invocationManager.registerInvocation(JSubscriber())
        pluginManager.registerPluginsIfNeed(context.applicationContext ?: context)
    }

    fun post(event: Event) {
        invocationManager.invoke(event)
    }
}
