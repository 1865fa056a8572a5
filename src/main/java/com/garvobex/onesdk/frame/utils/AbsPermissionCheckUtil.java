/*
 * Checks one runtime permission given at construction and reports the result to a subclass through
 * checkCall.
 */
package com.garvobex.onesdk.frame.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public abstract class AbsPermissionCheckUtil {
    public String permission;

    public AbsPermissionCheckUtil(String permission) {
        this.permission = permission;
    }

    public boolean check(Context context) {
        boolean checkResult = false;
        // From Android M on, a denied permission returns false before checkCall runs, so
        // subclasses are told only of grants there; below M, checkCall receives both outcomes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = ContextCompat.checkSelfPermission(context, permission);

            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            checkResult = true;
            checkCall(checkResult);
            return checkResult;
        } else {
            checkResult = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            checkCall(checkResult);
            return checkResult;
        }

    }

    public abstract void checkCall(boolean checkResult);
}
