/*
 * Builds rounded-rectangle button backgrounds. getStateListDrawableColor pairs a pressed shape
 * with a default shape, both made by roundRect with the same radius and outline, so only the fill
 * changes on press. Sizes come in dp and become pixels through ConvertUtils.dp2px. One instance is
 * shared and created on first use.
 */
package com.garvobex.sdk.base.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 背景图形工具类
 */
public class BitmapCacheUtil {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile BitmapCacheUtil instance;

    private BitmapCacheUtil() {
    }

    public static BitmapCacheUtil getInstance() {
        if (instance == null) {
            synchronized (BitmapCacheUtil.class) {
                if (instance == null) {
                    instance = new BitmapCacheUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A rounded solid background that shows pressedColor while pressed and normalColor otherwise.
     *
     * @param radiusDp      corner radius in dp
     * @param strokeWidthDp width in dp of an outline in pressedColor; 0 draws none
     */
    public Drawable getStateListDrawableColor(int normalColor, int pressedColor, int radiusDp, int strokeWidthDp) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed},
                roundRect(pressedColor, pressedColor, radiusDp, strokeWidthDp));
        // An empty state set matches every state, and StateListDrawable uses the first entry that
        // matches, so this fallback must come after the pressed entry or the pressed colour would
        // never show.
        drawable.addState(new int[]{},
                roundRect(normalColor, pressedColor, radiusDp, strokeWidthDp));
        return drawable;
    }

    private GradientDrawable roundRect(int fillColor, int strokeColor, int radiusDp, int strokeWidthDp) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(fillColor);
        // dp2px rounds to the nearest pixel, e.g. 4 dp at density 2.75 gives 11 px.
        shape.setCornerRadius(ConvertUtils.dp2px(radiusDp));
        // A width of 0 or less gives no outline; when drawn, the normal shape's outline also uses
        // pressedColor.
        if (strokeWidthDp > 0) {
            shape.setStroke(ConvertUtils.dp2px(strokeWidthDp), strokeColor);
        }
        return shape;
    }
}
