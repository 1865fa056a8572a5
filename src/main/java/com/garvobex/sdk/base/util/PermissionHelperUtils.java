/*
 * Wraps Android runtime permissions: checks single grants, reads the app's requested permissions
 * from its manifest, and requests only the entries the manifest declares. Each requested name is
 * first expanded through PermissionConstants.getPermissions, and the results are matched against
 * the manifest list. When the system replies, checkPermissionResult reports the grant array to a
 * PermissionResultListener. It uses shouldRationale on the same Activity to tell an ordinary
 * denial from a permanent one. Below Android M, request and shouldRationale return early without
 * doing anything.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.garvobex.sdk.base.constants.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PermissionHelperUtils {

    /**
     * 判断权限是否申请
     *
     * @param permission 权限名
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isGranted(final String permission) {
        // 获取 Application
        Context context = ContextBaseUtil.getInstance().getApplicationContext();
        // Below M, permissions are granted at install time and PermissionChecker answers the
        // check. From M on, ContextCompat's result is compared with
        // PackageManager.PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(context, permission)
                    == PermissionChecker.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * 获取权限列表
     *
     * @return 权限列表
     */
    public static List<String> getPermissions() {
        // Passes the host app's own package name, so the result is the permission list this app
        // declares.
        return getPermissions(ContextBaseUtil.getInstance().getApplicationContext().getPackageName());
    }

    /**
     * 获取权限列表
     *
     * @param packageName 包名
     * @return 权限列表
     */
    public static List<String> getPermissions(final String packageName) {
        PackageManager pm = ContextBaseUtil.getInstance().getApplicationContext().getPackageManager();
        try {
            // The GET_PERMISSIONS flag is required, otherwise requestedPermissions is not filled
            // in.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            // An app that declares no permissions yields a null array. It becomes an empty list so
            // callers such as getRequestAndDeniedPermissions can call contains without a null
            // check.
            if (permissions == null) {
                return Collections.emptyList();
            }
            // Arrays.asList returns a fixed-size list, so adding to or removing from the result
            // throws.
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 获取未申请的权限列表和拒绝权限的列表
     *
     * @param permissions 权限列表
     * @return first: 需要申请的权限列表，second: 未在 Manifest 中声明的权限列表
     */
    private static Pair<List<String>, List<String>> getRequestAndDeniedPermissions(final String... permissions) {
        // 申请的权限列表
        List<String> reqPermissions = new ArrayList<>();
        // 被拒绝的权限列表
        List<String> deniedPermissions = new ArrayList<>();
        List<String> appPermissions = getPermissions();
        for (String permission : permissions) {
            boolean isIncludeInManifest = false;
            // One requested name may expand to several permissions, and each declared one is
            // added. If the expansions of two names overlap, the same permission can appear in
            // reqPermissions twice.
            for (String s : PermissionConstants.getPermissions(permission)) {
                if (appPermissions.contains(s)) {
                    reqPermissions.add(s);
                    isIncludeInManifest = true;
                }
            }
            // The second list records the requested name itself, not its expansion. A name is
            // added only when none of its expanded entries is declared in the manifest.
            if (!isIncludeInManifest) {
                deniedPermissions.add(permission);
            }
        }
        return Pair.create(reqPermissions, deniedPermissions);
    }

    /**
     * 申请权限接口
     *
     * @param activity    申请权限的 Activity
     * @param requestCode 申请权限的请求码
     * @param permissions 申请的权限列表
     */
    public static void request(final Activity activity, int requestCode, final String... permissions) {
        // On pre-M devices, or with nothing to ask for, no request is made and the Activity
        // receives no result callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || permissions == null
                || permissions.length == 0) {
            return;
        }
        Pair<List<String>, List<String>> pair = getRequestAndDeniedPermissions(permissions);
        List<String> reqPermissions = pair.first;
        // When none of the requested permissions is declared, nothing is requested and no result
        // arrives. The undeclared list from the pair is not used here.
        if (!reqPermissions.isEmpty()) {
            activity.requestPermissions(reqPermissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * 判断是否需要指定一些理由去请求权限
     *
     * @param permissions 请求的权限
     * @return true：需要；false：不需要
     */
    public static boolean shouldRationale(final Activity activity, final String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || permissions == null
                || permissions.length == 0
                || activity == null) {
            return false;
        }
        // A single permission that still shows a rationale is enough to return true.
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 校验申请权限完成后返回的结果
     *
     * @param activity           权限接口所在的 Activity
     * @param permissions        申请的权限列表
     * @param grantResults       申请结果列表
     * @param resultListener     结果回调接口
     */
    public static void checkPermissionResult(final Activity activity, final String[] permissions, final int[] grantResults, PermissionResultListener resultListener) {
        // Null or empty arrays, or a missing listener, produce no callback at all.
        if (permissions == null || grantResults == null || permissions.length == 0 || grantResults.length == 0 || resultListener == null) {
            return;
        }
        boolean isPass = true;
        // A single PERMISSION_DENIED fails the whole batch, so a partial grant is reported as a
        // denial.
        for (int result : grantResults) {
            if (PackageManager.PERMISSION_DENIED == result) {
                isPass = false;
                break;
            }
        }
        if (!isPass) {
            resultListener.onDenied();
            // 拒绝权限
            boolean shouldRationale = shouldRationale(activity, permissions);
            if (!shouldRationale) {
                // 永久拒绝权限
                resultListener.onPermanentlyDenied();
            }
        } else {
            resultListener.onGranted();
        }
    }

    /**
     * The callback for checkPermissionResult. onPermanentlyDenied has an empty default, so
     * implementers may skip it, and it is only called right after onDenied.
     */
    public interface PermissionResultListener {
        /**
         * 授予权限
         */
        void onGranted();

        /**
         * 拒绝权限
         */
        void onDenied();

        /**
         * 永久拒绝权限
         */
        default void onPermanentlyDenied() {
        }
    }
}
