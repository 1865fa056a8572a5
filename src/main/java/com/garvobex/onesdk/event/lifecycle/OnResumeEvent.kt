package com.garvobex.onesdk.event.lifecycle

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * Activity onResume Event
 */
class OnResumeEvent(val activity: Activity) : Event()
