/*
 * Opens in a browser the url field of a JSON parameter string, using NativeManager's activity
 * unless one is passed.
 */
@file:JvmName("WebUtilWrap")

package com.jalsania.wrap

import android.app.Activity
import android.net.Uri
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.URLUtils

private const val TAG = "WebUtilWrap"

// 解析参数 JSON，取出其中的 url 并在浏览器中打开
@JvmOverloads
fun openUrl(param: String, activity: Activity = NativeManager.getActivity()) {
    Log.d(TAG, "openUrl param :" + param)
    // A missing or non-string url falls back to an empty string.
    val uri = NativeManager.convertToJsonMap(param)["url"] as? String ?: ""
    URLUtils.openUrlInBrowser(activity, Uri.parse(uri))
}
