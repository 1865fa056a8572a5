package com.garvobex.onesdk.oneplugin.bus.event

/**
 * Base of every event posted on OnePluginBus. Subscribers are looked up by the event's class.
 */
abstract class Event
