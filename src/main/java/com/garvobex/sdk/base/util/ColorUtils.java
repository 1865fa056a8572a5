package com.garvobex.sdk.base.util;

import android.content.Context;
import android.os.Build;

/**
 * 颜色工具类
 */
public class ColorUtils {

    /**
     * Resolves a colour resource through the SDK context from ContextBaseUtil.
     */
    public static int getColor(int colorId) {
        Context context = ContextBaseUtil.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colorId);
        }
        return context.getResources().getColor(colorId);
    }
}
