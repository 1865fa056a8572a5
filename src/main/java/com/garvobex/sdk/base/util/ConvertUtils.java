package com.garvobex.sdk.base.util;

import android.content.res.Resources;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 单位与格式转换工具类
 */
public class ConvertUtils {

    /**
     * dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Pixels to dp with the screen density, rounded to the nearest dp.
     */
    public static int px2dp(float pxValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * A null map gives "null".
     */
    public static String map2json(Map<?, ?> map) {
        return new Gson().toJson(map);
    }
}
