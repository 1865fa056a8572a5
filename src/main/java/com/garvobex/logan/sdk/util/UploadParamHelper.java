/*
 * Fills an UploadParam with the ids, the app version from the package manager, the device model
 * and the API level. channelId is fixed to "1", cochannelId copies platformId, and sdkVersion
 * fills two fields. userId, imei, networkInfo, acceptLanguage, ext and debugUrl are left for the
 * caller to set.
 */
package com.garvobex.logan.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garvobex.logan.sdk.entity.UploadParam;

public class UploadParamHelper {
    public static UploadParam getDefaultData(Context context, int oneId, int gameId, int platformId, String sdkVersion, Boolean isRelease) {
        UploadParam param = new UploadParam();
        param.oneId = oneId;
        param.gameId = gameId;
        param.platformId = platformId;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode is the int from PackageInfo, turned into text by concatenation.
            param.versionCode = "" + info.versionCode;
            param.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, versionCode and versionName stay unset but the other
            // fields are still filled.
            e.printStackTrace();
        }
        param.channelId = "1";
        param.sdkVersion = sdkVersion;
        param.phoneModel = Build.MODEL;
        param.gamepackageName = context.getPackageName();
        param.sysVersion = "" + Build.VERSION.SDK_INT;
        param.cochannelId = "" + platformId;
        param.platformSdkVersion = sdkVersion;
        param.isRelease = isRelease;
        return param;
    }
}
