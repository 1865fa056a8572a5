package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.Window;

import com.jalsania.sdk.common.utils.ScreenUtils;

/**
 * 屏幕方向与系统栏工具类
 */
public class ScreenUtil {

    private static volatile ScreenUtil instance;

    private ScreenUtil() {
    }

    public static ScreenUtil getInstance() {
        if (instance == null) {
            synchronized (ScreenUtil.class) {
                if (instance == null) {
                    instance = new ScreenUtil();
                }
            }
        }
        return instance;
    }

    /**
     * The android:screenOrientation of the package's launcher activity, as an
     * ActivityInfo.SCREEN_ORIENTATION_* value. SCREEN_ORIENTATION_UNSPECIFIED when the manifest
     * sets none or there is no launcher activity.
     */
    public int getLauncherScreenOrientation(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launchIntent == null ? null : launchIntent.getComponent();
            if (component != null) {
                return pm.getActivityInfo(component, 0).screenOrientation;
            }
        } catch (Exception e) {
            LogBaseUtil.errorOneSDKTag("getLauncherScreenOrientation " + e.getMessage());
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /**
     * Whether the game is set up for landscape: decided by the launcher activity's preset
     * orientation, and by the current configuration when that preset is neither landscape nor
     * portrait.
     */
    public boolean isScreenLandscapePreSet(Context context) {
        switch (getLauncherScreenOrientation(context)) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return false;
            default:
                return context.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public void hideNavigationBar(Window window) {
        ScreenUtils.hideNavigationBar(window);
    }

    /**
     * Whether the activity's theme makes its window translucent or floating. Android 8.0 throws
     * when such an activity asks for a fixed orientation.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        // obtainStyledAttributes wants the attributes in ascending id order.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating,
                android.R.attr.windowIsTranslucent});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false);
        } finally {
            ta.recycle();
        }
    }
}
