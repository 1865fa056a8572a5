/*
 * Bridge entry points that answer package queries through a Context, which defaults to
 * NativeManager's when a Java caller passes only the param string. hasSystemFeature reads a
 * feature name from the JSON param and asks PackageManager, while getAppBean serializes what
 * AppUtils.getBean returns into JSON.
 */
package com.jalsania.wrap

import android.content.Context
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.AppUtils
import com.google.gson.Gson

/**
 *  desc : components bridge call协议方法
 */
object PackageUtilWrap {
    private const val TAG = "PackageUtilWrap"

    /**
     * android 是否存在某些功能能力
     * @param param json, 其中 feature 字段为要查询的功能名
     */
    @JvmOverloads
    @JvmStatic
    fun hasSystemFeature(param: String, context: Context = NativeManager.getContext()): Boolean {
        Log.d(TAG, "hasSystemFeature $param")
        val params = NativeManager.convertToJsonMap(param)

        // A missing or non-string feature value becomes empty, which returns false without
        // querying PackageManager.
        val feature: String = params["feature"] as? String ?: ""
        val result = if (feature.isNotEmpty()) {
            context.packageManager.hasSystemFeature(feature).also {
                Log.d(TAG, "hasSystemFeature: $feature $it")
            }
        } else {
            Log.d(TAG, "hasSystemFeature \"$feature\" empty or null, return false")
            false
        }

        return result
    }

    /**
     * 获取版本号等基本信息
     */
    @JvmOverloads
    @JvmStatic
    fun getAppBean(param: String, context: Context = NativeManager.getContext()): String {
        Log.d(TAG, "getAppBean $param")

        val appInfo = AppUtils.getBean(context)

        val appInfoJson = Gson().toJson(appInfo)
        Log.d(TAG, "appInfoJson: $appInfoJson")
        return appInfoJson
    }
}
