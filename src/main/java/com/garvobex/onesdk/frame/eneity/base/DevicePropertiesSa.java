/*
 * Snapshots device, screen, app package, network and channel data into public string fields from
 * the given Context. Field initializers (game id, SDK_INT, model) run before the constructor body,
 * which fills everything else once. There is no later refresh. Screen fields stay null when no
 * WindowManager is returned, and the version fields stay null when the package lookup throws.
 */
package com.garvobex.onesdk.frame.eneity.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalsania.sdk.common.utils.NetworkUtils;
import com.garvobex.onesdk.common.utils.BtParamUtil;
import com.garvobex.onesdk.common.utils.BtUtil;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;

/**
 * Sa所需要的部分设备数据
 */
public class DevicePropertiesSa {

    public String imei = null;
    public String imsi = null;

    public String platformId = null;
    public String platformIdSecond = null;
    /**
     * String concatenation turns the game id into text when the object is created.
     */
    public String dataAppId = "" + BtUtil.getInstance().getGameId();

    public String phoneSysVersion = String.valueOf(Build.VERSION.SDK_INT);
    public String phoneModel = Build.MODEL;
    public String terminal = null;

    public String densityDpi = null;
    public String displayScreenWidth = null;
    public String displayScreenHeight = null;

    public String gameVersionCode = null;
    public String gameVersionName = null;
    public String gamepackageName = null;

    public String networkInfo = null;

    public DevicePropertiesSa(Context context) {
        imei = DeviceCodeUtil.getDeviceCode(context);
        imsi = DeviceCodeUtil.getIMSI(context);
        terminal = "0";
        // A null service skips all three screen fields and leaves them null.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            densityDpi = "" + metrics.densityDpi;
            // 宽度始终取较短的一边
            if (metrics.widthPixels > metrics.heightPixels) {
                // For a landscape reading of 2340x1080 this stores width 1080 and height 2340, the
                // same as portrait, so the values do not depend on rotation.
                displayScreenWidth = "" + metrics.heightPixels;
                displayScreenHeight = "" + metrics.widthPixels;
            } else {
                displayScreenWidth = "" + metrics.widthPixels;
                displayScreenHeight = "" + metrics.heightPixels;
            }
        }
        PackageManager pm = context.getPackageManager();
        // A failed lookup is only printed, so construction continues with gameVersionCode and
        // gameVersionName still null.
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            gameVersionCode = String.valueOf(pi.versionCode);
            // String.valueOf turns a null versionName into the text "null" rather than leaving the
            // field null.
            gameVersionName = String.valueOf(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the package name is present even when the version lookup failed.
        gamepackageName = context.getPackageName();
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // "unknown" stands in when the network type cannot be determined.
        networkInfo = (networkType != null) ? networkType.getName() : "unknown";
        this.platformId = BtUtil.getInstance().getPlatformId() + "";
        platformIdSecond = BtParamUtil.getBtChannelId(context) + "";
    }
}
