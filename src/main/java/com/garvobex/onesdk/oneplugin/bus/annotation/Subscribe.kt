package com.garvobex.onesdk.oneplugin.bus.annotation

import com.garvobex.onesdk.oneplugin.bus.event.Event
import kotlin.reflect.KClass

/**
 * Marks a subscriber method that OnePluginBus calls when an event of the given class is posted.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Subscribe(val event: KClass<out Event>)
