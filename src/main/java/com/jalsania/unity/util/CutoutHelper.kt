package com.jalsania.unity.util

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ScreenUtils

/**
 * The part of the screen that no display cutout covers, in screen pixels: the full screen less
 * the cutout's safe insets (from API 28; before that, or without a cutout, the full screen).
 */
object CutoutHelper {
    private const val TAG = "CutoutHelper"

    private val safeRect = Rect()
    private var initialized = false

    /** Reads the cutout of the activity's window; call it once the window is attached. */
    @JvmStatic
    fun initCutoutInfo(activity: Activity) {
        val width = ScreenUtils.getScreenWidth(activity)
        val height = ScreenUtils.getScreenHeight(activity)
        var left = 0
        var top = 0
        var right = 0
        var bottom = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val cutout = activity.window.decorView.rootWindowInsets?.displayCutout
            if (cutout != null) {
                left = cutout.safeInsetLeft
                top = cutout.safeInsetTop
                right = cutout.safeInsetRight
                bottom = cutout.safeInsetBottom
            }
        }
        synchronized(this) {
            safeRect.set(left, top, width - right, height - bottom)
            initialized = true
        }
        Log.d(TAG, "initCutoutInfo screen ${width}x$height, safe rect $safeRect")
    }

    /** A copy of the safe rect; reads the current activity's cutout first if none was read yet. */
    @JvmStatic
    fun getSafeRect(): Rect {
        if (!initialized) {
            initCutoutInfo(NativeManager.getActivity())
        }
        synchronized(this) {
            return Rect(safeRect)
        }
    }
}
