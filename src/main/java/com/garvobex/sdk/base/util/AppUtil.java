package com.garvobex.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 应用信息工具类
 */
public class AppUtil {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when the installed package with this name is built debuggable. An unknown or empty name
     * gives false.
     */
    public static boolean isAppDebug(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            LogBaseUtil.errorOneSDKTag("isAppDebug " + e.getMessage());
            return false;
        }
    }

    /**
     * From Android P a debuggable app that touches hidden APIs gets a "Detected problems with API
     * compatibility" dialog. Marking the process's ActivityThread as already warned keeps it away.
     * Where the field does not exist (releases without that dialog) nothing changes.
     */
    public static void closeAndroidPDialog() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field warningShown = activityThreadClass.getDeclaredField("mHiddenApiWarningShown");
            warningShown.setAccessible(true);
            warningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            LogBaseUtil.debugOneSDKTag("closeAndroidPDialog not applied: " + e);
        }
    }
}
