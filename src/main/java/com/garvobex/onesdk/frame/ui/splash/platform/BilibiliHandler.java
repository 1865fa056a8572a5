/*
 * Sizes a logo ImageView from the screen size in dp, using separate formulas for a preset
 * landscape or portrait layout. Landscape example: a screen height of 360 gives a logo height of
 * 72 and a width of 282 (282.24 truncated). The splash size is then 1280*282/564 = 640 by
 * 720*72/144 = 360.
 */
package com.garvobex.onesdk.frame.ui.splash.platform;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvobex.sdk.base.util.ConvertUtils;
import com.garvobex.sdk.base.util.DimensionUtil;
import com.garvobex.sdk.base.util.ScreenUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Bilibili bili 平台闪屏适配类
 */
@Deprecated
public class BilibiliHandler {
    /**
     * BigDecimal division with a RoundingMode keeps the dividend's scale, which here is 0, so each
     * quotient is rounded half up to a whole number.
     */
    @Deprecated
    public static void adapterSplashView(Activity activity, ImageView biliLogoImage) {
        // Both screen sizes are converted to dp before any of the ratios are applied.
        int mScreenWidth = ConvertUtils.px2dp(DimensionUtil.getPhoneWidthPixels(activity));
        int mScreenHeight = ConvertUtils.px2dp(DimensionUtil.getPhoneHeightPixels(activity));
        if (ScreenUtil.getInstance().isScreenLandscapePreSet(activity)) {

            int biliLogoImageHeight = new BigDecimal(mScreenHeight)
                    .multiply(new BigDecimal("0.2"))
                    .intValue();//横屏 bili logo 图片的高度（基准） ＝ 屏幕高度 * 20%
            int biliLogoImageWidth = new BigDecimal(biliLogoImageHeight)
                    .multiply(new BigDecimal("3.92"))
                    .intValue();//横屏 bili logo 图片的宽度 ＝ bili logo 图片高度 * 3.92

            int splashWidth = new BigDecimal("1280")
                    .multiply(new BigDecimal(biliLogoImageWidth))
                    .divide(new BigDecimal("564"), RoundingMode.HALF_UP)
                    .intValue();//横屏时闪屏按实际图片宽高 1280*720，按bili logo 图片大小等比例缩放
            int splashHeight = new BigDecimal("720")
                    .multiply(new BigDecimal(biliLogoImageHeight))
                    .divide(new BigDecimal("144"), RoundingMode.HALF_UP)
                    .intValue();

            biliLogoImage.setLayoutParams(new LinearLayout.LayoutParams(splashWidth, splashHeight));
        } else {
            // Portrait example: a screen width of 360 gives a logo width of 180 and a height of
            // 180/3.92 = 45.9, rounded to 46; the splash size is then 640*180/320 = 360 by
            // 1008*46/82 = 565.
            int biliLogoImageWidth = new BigDecimal(mScreenWidth)
                    .multiply(new BigDecimal("0.5"))
                    .intValue();//竖屏 bili logo 图片的宽度（基准） ＝ 屏幕宽度 * 50%
            int biliLogoImageHeight = new BigDecimal(biliLogoImageWidth)
                    .divide(new BigDecimal("3.92"), RoundingMode.HALF_UP)
                    .intValue();//竖屏 bili logo 图片的高度 ＝ bili logo 图片宽度 / 3.92

            int splashWidth = new BigDecimal("640")
                    .multiply(new BigDecimal(biliLogoImageWidth))
                    .divide(new BigDecimal("320"), RoundingMode.HALF_UP)
                    .intValue();//竖屏时闪屏按实际图片宽高 640*1008，按bili logo 图片大小等比例缩放
            int splashHeight = new BigDecimal("1008")
                    .multiply(new BigDecimal(biliLogoImageHeight))
                    .divide(new BigDecimal("82"), RoundingMode.HALF_UP)
                    .intValue();
            biliLogoImage.setLayoutParams(new LinearLayout.LayoutParams(splashWidth, splashHeight));
        }
    }
}
