package com.jalsania.sdk.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionUtils {

    /**
     * Opens the system's details page of the given app, where the user can grant permissions
     * that were denied for good. The result comes back to the activity under requestCode.
     */
    public static void launcherAppDetailsSettings(Activity activity, int requestCode, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        activity.startActivityForResult(intent, requestCode);
    }
}
