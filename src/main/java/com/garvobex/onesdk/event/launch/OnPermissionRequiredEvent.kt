package com.garvobex.onesdk.event.launch

import android.app.Activity
import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * OneSDK权限申请完成Event, with the activity that asked
 */
class OnPermissionRequiredEvent(val activity: Activity) : Event()
