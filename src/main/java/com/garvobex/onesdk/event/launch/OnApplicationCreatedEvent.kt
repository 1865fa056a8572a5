package com.garvobex.onesdk.event.launch

import android.content.Context
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Application创建完成Event
 */
class OnApplicationCreatedEvent(val context: Context) : Event()
