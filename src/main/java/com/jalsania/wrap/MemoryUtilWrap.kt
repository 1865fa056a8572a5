/*
 * Bridge entry points that report this process's and the device's memory as JSON, as formatted
 * text or as whole megabytes. Each public method only logs its param string. It then reads from
 * ActivityManager or Debug. getDebugMemoryStats uses the two private helpers to turn kilobyte
 * stats into a readable map.
 */
package com.jalsania.wrap

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Process
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.google.gson.Gson
import java.math.BigDecimal

/**
 *  desc : memory bridge call协议方法
 */
object MemoryUtilWrap {
    private const val TAG = "MemoryUtilWrap"

    /**
     * 获取当前运行内存数据
     */
    @JvmStatic
    fun getMemoryInfo(param: String): String {
        Log.d(TAG, "getMemoryInfo param: $param")
        val context = NativeManager.getContext()

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val memoryInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(memoryInfo)

        Log.d(TAG, "getMemoryInfo result: $memoryInfo")

        return Gson().toJson(memoryInfo)
    }

    /**
     * 对Dalvik 和 Native 两者的拆解
     */
    @JvmOverloads
    @JvmStatic
    fun getDebugMemoryStats(param: String, activity: Activity = NativeManager.getActivity()): String {
        Log.d(TAG, "getDebugMemoryStats param: $param")

        // Only one pid is requested, so getProcessMemoryInfo returns a one-element array, hence
        // memInfo[0] below.
        val mypid = Process.myPid()
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = activityManager.getProcessMemoryInfo(intArrayOf(mypid))

        var result: String

        // getMemoryStat exists only from API 23 (M), so older devices get a fixed message instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val statsNeeded = listOf(
                "summary.java-heap",
                "summary.native-heap",
                "summary.code",
                "summary.stack",
                "summary.graphics",
                "summary.private-other",
                "summary.system",
                "summary.total-pss",
                "summary.total-swap")

            // toMap keeps the order of statsNeeded, e.g. {summary.java-heap=12mb,
            // summary.native-heap=30mb, ...}.
            result = statsNeeded.map { getStatByName(memInfo[0], it) }.toMap().toReadableString()

            Log.d(TAG, "getDebugMemoryStats result: $result")
        } else {
            result = "low api level (<= m), no memory stats"
            Log.d(TAG, "device api level <= m, return getDebugMemoryStats empty")
        }


        return result
    }

    /**
     * 哪个版本以上未可用 >= m
     */
    private fun getStatByName(memoryInfo: Debug.MemoryInfo, name: String): Pair<String, String> {
        // Stats are kilobyte strings; integer division truncates, so "2500" gives "2mb" and a
        // missing stat gives "0mb".
        val size = (memoryInfo.getMemoryStat(name)?.toInt() ?: 0) / 1024
        return Pair(name, "${size}mb")
    }

    /**
     * Builds Map.toString-style text with a comma and five spaces between entries; an empty map
     * gives "{}".
     */
    private fun <K, V> Map<out K, V>.toReadableString(): String {
        val iMax = size - 1
        if (iMax == -1)
            return "{}"

        val b = StringBuilder()
        b.append('{')
        for ((i, e) in entries.withIndex()) {
            val key = e.key
            val value = e.value
            b.append(if (key === this) "(this Map)" else key)
            b.append('=')
            b.append(if (value === this) "(this Map)" else value)
            if (i == iMax)
                return b.append('}').toString()
            b.append(',').append("     ")
        }
        return ""
    }

    /**
     * 查看进程 PSS 内存
     * 单位 mb
     */
    @JvmStatic
    fun getDebugPss(param: String): Int {
        Log.d(TAG, "getDebugPss param: $param")

        // Debug.getPss reports kilobytes; dividing by 1024, a power of two, always terminates, so
        // divide needs no rounding mode; toInt truncates, e.g. 150000 becomes 146.
        val pss = BigDecimal.valueOf(Debug.getPss()).divide(BigDecimal.valueOf(1024)).toInt()

        Log.d(TAG, "getDebugPss result: $pss")

        return pss
    }
}
