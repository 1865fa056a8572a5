package com.garvobex.onesdk.event

import com.garvobex.onesdk.oneplugin.bus.event.Event

/**
 * 时间校准Event: server time minus device time, in ms
 */
class TimeDiffEvent(val timeDiff: Long) : Event()
