package com.garvobex.onesdk.event.lifecycle

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Activity onPause Event
 */
class OnPauseEvent(val activity: Activity) : Event()
