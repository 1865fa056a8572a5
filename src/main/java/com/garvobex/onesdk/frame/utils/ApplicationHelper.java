/*
 * Runs the SDK's startup work from the application's create step, plus some older process and
 * package helpers. onFrameCreate clears the stored role info, sets the log-upload server URLs, and
 * initializes log upload, monitoring and the plugin bus. It then posts the application-created
 * event and only afterward runs initSdkComponent. initSdkComponent sets the global application
 * context and debug flag, starts tracking, and turns on the crash handler and crash reporting only
 * when their conditions allow.
 */
package com.garvobex.onesdk.frame.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalsania.sdk.common.utils.ResourceUtils;
import com.jalsania.yunwei.netkite.core.QiniuConfig;
import com.garvobex.crash.library.BtCrashManager;
import com.garvobex.onesdk.common.utils.CrashSightUtil;
import com.garvobex.onesdk.common.utils.DebugUtil;
import com.garvobex.onesdk.common.utils.HostUtil;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.garvobex.onesdk.common.utils.ManifestUtil;
import com.garvobex.onesdk.event.launch.OnApplicationCreatedEvent;
import com.garvobex.onesdk.frame.BuildConfig;
import com.garvobex.onesdk.frame.activity.PermissionHelperActivity;
import com.garvobex.onesdk.frame.logan.LoganHelper;
import com.garvobex.onesdk.frame.monitoring.AliCloudRumProcessor;
import com.garvobex.onesdk.oneplugin.bus.OnePluginBus;
import com.garvobex.onesdk.track.SaTrackManager;
import com.garvobex.onesdk.track.util.RoleInfoUtil;
import com.garvobex.sdk.base.util.AppUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

public class ApplicationHelper {
    public static void onFrameCreate(Context applicationContext) {
        RoleInfoUtil.removeRoleInfo();
        // 上传日志
        QiniuConfig.setQiniuUrl(ResourceUtils.getStringByName(applicationContext, "bt_netkit_server_url"));
        LoganHelper.getInstance().setServerUrl(HostUtil.getInstance().getLoganUrl());
        LoganHelper.getInstance().init(applicationContext);
        AliCloudRumProcessor.getInstance().init(applicationContext);
        OnePluginBus.INSTANCE.init(applicationContext);
        // The event is posted before initSdkComponent, so ContextBaseUtil's application context is
        // set only after this point.
        OnePluginBus.INSTANCE.post(new OnApplicationCreatedEvent(applicationContext));
        initSdkComponent(applicationContext);
    }

    /**
     * Only logs; nothing is set up at the attach stage.
     */
    public static void attachFrameBaseContext(Context base) {
        LogUtil.d("FrameApplication --------------------------> attachFrameBaseContext");
    }

    /**
     * 初始化sdk 各个模块
     */
    private static void initSdkComponent(Context applicationContext) {
        LogUtil.p("FrameApplication --------------------------> initSdkComponent");
        ContextBaseUtil.getInstance().initApplicationContext(applicationContext);
        DebugUtil.getInstance().initLogFlag();

        // Android p 以上Dialog的问题解决
        AppUtil.closeAndroidPDialog();
        SaTrackManager.getInstance().init(applicationContext);

        //初始化全局catch; 外部开关控制是否开启
        if (ManifestUtil.getBooleanMetaData(applicationContext, "btCrashHandleEnable")) {
            BtCrashManager.getInstance().setOneSDKVersion(BuildConfig.FRAME_SDK_VERSION);
            BtCrashManager.getInstance().init(applicationContext);
        }

        //未显示隐私协议的时候，禁止初始化crash信息
        if (!PermissionHelperActivity.needShowPolicyView(applicationContext)) {
            CrashSightUtil.init(applicationContext);
        }
    }

    /**
     * 判断是否是主进程
     */
    @Deprecated
    public static boolean isMainProcess(Context context) {
        // A null process name makes equals false, so a failed lookup reads as not the main
        // process.
        String processName = getCurProcessName(context);
        return context.getPackageName().equals(processName);
    }

    /**
     * 获取当前进程名
     */
    @Deprecated
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                // If getRunningAppProcesses returns null, the resulting exception is caught below
                // and null is returned.
                for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        LogUtil.d("current process: " + appProcess.pid);
                        return appProcess.processName;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("getCurProcessName exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取当前应用的包信息
     */
    @Deprecated
    public static PackageInfo getPackageInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty PackageInfo rather than null, so callers get default field values.
            return new PackageInfo();
        }
        return info;
    }
}
