package com.garvobex.sdk.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具类
 */
public class DimensionUtil {

    /**
     * Full width of the display in pixels, system bars included, in the current orientation.
     */
    public static int getPhoneWidthPixels(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * Full height of the display in pixels, system bars included, in the current orientation.
     */
    public static int getPhoneHeightPixels(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
