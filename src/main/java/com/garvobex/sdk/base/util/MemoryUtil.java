/*
 * Reads the device's total RAM through ActivityManager and turns it into size text for display.
 */
package com.garvobex.sdk.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

/**
 * 内存工具类
 */
public class MemoryUtil {

    /**
     * Total RAM of the device as readable text, e.g. "3.73 GB".
     */
    public static String getTotalMem(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // totalMem is a byte count; formatFileSize picks the unit.
        return Formatter.formatFileSize(context, memoryInfo.totalMem);
    }
}
