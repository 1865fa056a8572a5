/*
 * Answers installed-app questions by asking the application context's PackageManager for a
 * package's basic PackageInfo, and compares dotted version names numerically. Each per-client
 * check passes fixed package names to isAppInstalled, and some accept either of two packages. When
 * the context or PackageManager is absent, or the package is not found, a lookup returns false or
 * null, and each outcome is logged through LogBaseUtil.
 */
package com.garvobex.sdk.base.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 包管理
 */
public class PackageUtil {

    /**
     * 判断 App 是否安装
     *
     * @param appPackageName App 包名
     * @return true 已安装/false 未安装
     */
    public static boolean isAppInstalled(String appPackageName) {
        // Without an application context there is no PackageManager to ask, so an uninitialised
        // ContextBaseUtil reads as "not installed" instead of throwing.
        if (ContextBaseUtil.getInstance().getApplicationContext() == null) {
            return false;
        }
        PackageManager packageManager = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        try {
            // A package that is not found raises NameNotFoundException rather than returning null;
            // the catch below turns that into false.
            PackageInfo info = packageManager.getPackageInfo(appPackageName, 0);
            boolean isInstall = info != null;
            LogBaseUtil.verboseOneSDKTag("App " + appPackageName + ", isInstall = " + isInstall);
            return isInstall;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogBaseUtil.verboseOneSDKTag("App " + appPackageName + ", notInstall");
            return false;
        }
    }

    /**
     * 获取 App 版本名
     *
     * @param appPackageName App 包名
     * @return 版本名
     */
    public static String getAppVersionName(String appPackageName) {
        // Works the same way as isAppInstalled, so a null result means either no context or no
        // such package, and callers cannot tell which.
        if (ContextBaseUtil.getInstance().getApplicationContext() == null) {
            return null;
        }
        PackageManager packageManager = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        if (packageManager == null) {
            return null;
        }
        try {
            PackageInfo info = packageManager.getPackageInfo(appPackageName, 0);
            String versionName = info.versionName;
            LogBaseUtil.verboseOneSDKTag("App " + appPackageName + ", versionName = " + versionName);
            return versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogBaseUtil.verboseOneSDKTag("App " + appPackageName + ", notInstall");
            return null;
        }
    }

    /**
     * 判断微博 App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isWeiboClientInstalled() {
        return isAppInstalled("com.sina.weibo");
    }

    /**
     * 判断 QQ App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isQQClientInstalled() {
        // Either package counts. Because || short-circuits, the second lookup and its log happen
        // only when the first package is absent.
        return isAppInstalled("com.tencent.mobileqq") ||
                isAppInstalled("com.tencent.tim");
    }

    /**
     * 判断 QQ 空间 App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isQQZoneClientInstalled() {
        return isAppInstalled("com.tencent.mobileqq") ||
                isAppInstalled("com.qzone");
    }

    /**
     * 判断微信 App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isWeixinClientInstalled() {
        return isAppInstalled("com.tencent.mm");
    }

    /**
     * 判断 TapTap App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isTapTapClientInstalled() {
        return isAppInstalled("com.taptap");
    }

    /**
     * 判断抖音 App 是否安装
     *
     * @return true 已安装/false 未安装
     */
    public static boolean isDouyinClientInstalled() {
        return isAppInstalled("com.ss.android.ugc.aweme");
    }

    /**
     * 比较版本号大小
     *
     * @param versionName1 版本号1
     * @param versionName2 版本号2
     * @throws IllegalArgumentException 版本号不符合格式
     * @return 正1大于2 ，0相等 ， 负1小于2
     */
    public static int compareToVersionName(String versionName1, String versionName2) throws IllegalArgumentException {
        // Both inputs must pass PatternUtil.isVersionName. The parsing below reads indices 0, 1
        // and 2, so a passing name must split into at least three numeric parts.
        if (!PatternUtil.isVersionName(versionName1) || !PatternUtil.isVersionName(versionName2)) {
            throw new IllegalArgumentException("versionName不符合格式");
        }
        String[] thisParts = versionName1.split("\\.");
        String[] thatParts = versionName2.split("\\.");
        int firstPartThis = Integer.parseInt(thisParts[0]);
        int secondPartThis = Integer.parseInt(thisParts[1]);
        int thirdPartThis = Integer.parseInt(thisParts[2]);

        int firstPartThat = Integer.parseInt(thatParts[0]);
        int secondPartThat = Integer.parseInt(thatParts[1]);
        int thirdPartThat = Integer.parseInt(thatParts[2]);
        // Parts are compared as integers from most to least significant, stopping at the first
        // difference. For "1.10.0" against "1.9.5", the first parts tie at 1, then 10 > 9 gives a
        // positive result, where a string comparison would rank "1.9.5" higher.
        int compare = Integer.compare(firstPartThis, firstPartThat);
        if (compare != 0) {
            return compare;
        }
        compare = Integer.compare(secondPartThis, secondPartThat);
        if (compare != 0) {
            return compare;
        }
        return Integer.compare(thirdPartThis, thirdPartThat);
    }
}
