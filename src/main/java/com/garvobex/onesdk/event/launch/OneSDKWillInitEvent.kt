package com.garvobex.onesdk.event.launch

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * SDK即将初始化Event, with the game's activity
 */
class OneSDKWillInitEvent(val activity: Activity) : Event()
