/*
 * Lists the file names under a folder of the activity's assets on a background executor, then
 * hands the array to the listener on the UI thread.
 */
package com.jalsania.unity.util

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import com.jalsania.sdk.common.utils.ThreadUtils

object AssetsUtil {
    private const val TAG = "AssetsUtil"

    @JvmStatic
    fun getFilesFromAssets(
        activity: Activity,
        path: String?,
        listener: AssetsUtilListener
    ) {
        Log.d(TAG, "getFilesFromAssets path=$path, activity=$activity")
        ThreadUtils.executeByGlobalExecutor(object : Runnable {
            override fun run() {
                val assets = activity.assets
                // This starts as an empty array, so a blank path or a failing list call still
                // reports an empty result.
                var files: Array<String>? = arrayOf()
                if (!TextUtils.isEmpty(path)) {
                    try {
                        files = assets.list(path!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // If assets.list returns null, the listener is never called. Inside this block,
                // this@run is the array, not the Runnable.
                files?.run {
                    Log.d(TAG, "onFilesFromAssetsResult ${this.contentToString()}")

                    ThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            listener.onFilesFromAssetsResult(this@run)
                        }
                    })
                }
            }
        })
    }

}
