package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class AppUtils {

    /**
     * Basic facts of the running app. Field names are the JSON keys when the bean is serialised.
     */
    public static class AppBean {
        public String packageName;
        public String name;
        public String versionName;
        public long versionCode;
        public int targetSdkVersion;
    }

    /**
     * Null when the package manager does not know the app.
     */
    @SuppressWarnings("deprecation")
    public static AppBean getBean(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo ai = pi.applicationInfo != null ? pi.applicationInfo : context.getApplicationInfo();
            AppBean bean = new AppBean();
            bean.packageName = pi.packageName;
            bean.name = String.valueOf(ai.loadLabel(pm));
            bean.versionName = pi.versionName;
            bean.versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? pi.getLongVersionCode() : pi.versionCode;
            bean.targetSdkVersion = ai.targetSdkVersion;
            return bean;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
