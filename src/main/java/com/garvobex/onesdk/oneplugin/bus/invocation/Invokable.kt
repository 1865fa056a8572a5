package com.garvobex.onesdk.oneplugin.bus.invocation

import kotlin.reflect.KFunction

/**
 * One subscriber method bound to the object it is called on.
 */
class Invokable(val instance: Any, val func: KFunction<*>)
