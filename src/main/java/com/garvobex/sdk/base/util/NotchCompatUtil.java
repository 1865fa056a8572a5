/*
 * Lets an Activity window draw into the display cutout area and reports whether it does.
 * immersiveDisplayCutout ignores a null window, and on Android P and later sets the short-edges
 * cutout mode through PNotchScreenSupport. isNotchScreenAdapted reads that same mode back, so it
 * is true only once the mode is set on P or later. The private helpers for older systems detect a
 * cutout through reflection, system properties or settings, and apply window flags, logging and
 * swallowing their failures.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 处理全面屏刘海助手类
 */
public class NotchCompatUtil {

    /**
     * Huawei
     * ONotchScreenSupport
     * 是否支持刘海屏区域截图
     */
    private static final int FLAG_NOTCH_SUPPORT = 0x00000100;

    /**
     * Huawei
     * ONotchScreenSupport
     * 竖屏模式下使用刘海屏区域，默认值 0x00000200
     */
    private static final int FLAG_NOTCH_PORTRAIT = 0x00000200;
    /**
     * Huawei
     * ONotchScreenSupport
     * 横屏模式下使用刘海屏区域，默认值 0x00000400
     */
    private static final int FLAG_NOTCH_HORIZONTAL = 0x00000400;

    /**
     * 手机系统版本
     */
    private static int SDK_INT = Build.VERSION.SDK_INT;

    /**
     * Android 全面屏刘海适配助手，兼容P(9.0)
     *
     * @param window Activity的Window
     */
    public static void immersiveDisplayCutout(Window window) {
        if (window == null) {
            return;
        }
        try {
            if (SDK_INT >= Build.VERSION_CODES.P) {
                PNotchScreenSupport(window);
            }
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("immersiveDisplayCutout Exception:" + ex.getMessage());
        }
    }

    /**
     * 全面屏 刘海适配，兼容Android 8.0(O)
     */
    private static void ONotchScreenSupport(Window window) {
        // The first matching RomUtil check wins. The remaining branches leave the window
        // unchanged.
        if (RomUtil.isHuawei()) {
            HuaweiONotchScreenSupport(window);
        } else if (RomUtil.isXiaomi()) {
            MIUIONotchScreenSupport(window);
        } else if (RomUtil.isVivo()) {
            //vivo O版的rom无刘海屏
        } else if (RomUtil.isOppo()) {
            //Oppo O版的rom无刘海屏
        } else if (RomUtil.isMeizu()) {
            // 魅族 O版的rom无刘海屏
        } else if (RomUtil.isSamsung()) {
            // 三星 O版的rom无刘海屏
        }
    }

    /**
     * 三星 刘海适配
     */
    private static void SamsungONotchScreenSupport(Window window) {
        // 设置窗口全屏，即隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置状态栏半透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // From P the field is public, so getField finds it and setInt applies short-edges mode.
        // Below P the lookup throws and the error is logged.
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            Class cls = lp.getClass();
            Field layoutInDisplayCutoutMode = cls.getField("layoutInDisplayCutoutMode");

            layoutInDisplayCutoutMode.setAccessible(true);

            layoutInDisplayCutoutMode.setInt(lp, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
            // Changes to the returned params only apply once they are passed back through
            // setAttributes.
            window.setAttributes(lp);
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Samsung Exception:" + ex.getMessage());
        }
    }

    /**
     * 魅族 刘海适配
     */
    private static void MeizuONotchScreenSupport(Window window) {
        // Returns early unless the device reports a cutout and the global setting does not mark it
        // hidden.
        if (!MeizuOHasNotchInScreen(window)) {
            return;
        }
        int flag = window.getDecorView().getSystemUiVisibility();
        flag |= 0x00000080;
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * 魅族是否支持刘海
     */
    private static boolean MeizuOHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            Class fFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = fFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // The static field is read with a null target. If the class or field is absent, ret
            // stays false.
            ret = (boolean) field.get(null);
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("MeizuOHasNotchInScreen Exception:" + ex.getMessage());
        }
        if (ret) {
            // A setting value of 1 makes the method return false. A missing setting defaults to 0
            // and returns true.
            boolean isFringeHidden = Settings.Global.getInt(window.getContext().getContentResolver(), "mz_fringe_hide", 0) == 1;
            return !isFringeHidden;
        }
        return false;
    }

    /**
     * Vivo Oppo 兼容 刘海适配
     */
    private static void VivoOppoONotchScreenSupport(Window window) {
        // 设置窗口全屏，即隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置状态栏半透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // OR-ing into the current visibility keeps any flags already set on the decor view.
        int flag = window.getDecorView().getSystemUiVisibility();
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flag);
    }

    /**
     * 小米 刘海适配
     */
    private static void MIUIONotchScreenSupport(Window window) {
        if (!MIUIHasNotchInScreen()) {
            return;
        }
        // Combined, the three flags give 0x700. They are passed to the Window method
        // addExtraFlags, looked up by name.
        int flag = FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT | FLAG_NOTCH_HORIZONTAL;
        try {
            Method method = Window.class.getMethod("addExtraFlags", int.class);
            method.invoke(window, flag);
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Miui Exception:" + ex.getMessage());
        }
    }

    /**
     * 小米是否支持刘海
     */
    private static boolean MIUIHasNotchInScreen() {
        boolean ret = false;
        try {
            String miuiNotch = RomUtil.getSystemProperty("ro.miui.notch");
            // A value that does not parse as an integer throws, which is logged and leaves the
            // result false.
            ret = Integer.parseInt(miuiNotch) == 1;
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("MIUIHasNotchInScreen Miui Exception:" + ex.getMessage());
        }
        return ret;
    }

    /**
     * 华为 刘海适配
     */
    private static void HuaweiONotchScreenSupport(Window window) {
        if (!HuaweiHasNotchInScreen(window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            // Only FLAG_NOTCH_SUPPORT is added here, not the portrait or landscape flags.
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception ex) {
            LogBaseUtil.errorOneSDKTag("ONotchScreenSupport Huawei Exception:" + ex.getMessage());
        }
    }

    /**
     * 华为是否支持刘海
     */
    private static boolean HuaweiHasNotchInScreen(Window window) {
        boolean ret = false;
        try {
            // The helper class is loaded through the window context's class loader, and its static
            // hasNotchInScreen is invoked. Any failure leaves the result false.
            ClassLoader cl = window.getContext().getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("HuaweiHasNotchInScreen Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * 全面屏 刘海适配，兼容Android 9.0(P)
     */
    private static void PNotchScreenSupport(Window window) {
        // Repeats the version check, so the cutout field, which exists only from P, is not touched
        // on older releases even when this is called directly.
        if (SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams newLp = window.getAttributes();
            // Short-edges lets content extend into the cutout along the short screen edges.
            newLp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(newLp);
        }
    }

    /**
     * 获取窗口是否适配了刘海屏
     */
    public static boolean isNotchScreenAdapted(Activity activity) {
        if (activity == null) {
            return false;
        }
        return isNotchScreenAdapted(activity.getWindow());
    }

    /**
     * 获取窗口是否适配了刘海屏
     */
    public static boolean isNotchScreenAdapted(Window window) {
        if (window == null) {
            return false;
        }
        // Below P the cutout mode field does not exist, so the window is reported as not adapted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        } else {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Any other mode, including the default, returns false.
            return attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
