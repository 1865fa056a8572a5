/*
 * Works out once whether SDK logging is on and keeps the answer in one lazily created instance.
 * initLogFlag checks in order whether the app is debuggable, whether the environment is not
 * release, whether an sdkDebug file exists under the app's external files dir, and the
 * sdkLogConfig manifest flag. The first check that gives true wins and the later ones are skipped.
 * isLogFlag returns false until initLogFlag has run, and initLogFlag needs the application context
 * already stored in ContextBaseUtil.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import com.garvobex.sdk.base.util.AppUtil;
import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.io.File;

public class DebugUtil {

    private static volatile DebugUtil instance;

    private DebugUtil() {
    }

    public static DebugUtil getInstance() {
        if (instance == null) {
            synchronized (DebugUtil.class) {
                if (instance == null) {
                    instance = new DebugUtil();
                }
            }
        }
        return instance;
    }
    /** OneSDK日志开关标记 */
    private boolean logFlag;

    /** 外部文件目录下的调试开关文件名 */
    public static final String DEBUG_SWITCH_DIR_NAME = "sdkDebug";

    /**
     * Example: in a release build with a release environment and no sdkDebug file, the result is
     * the sdkLogConfig manifest value; if that lookup throws, the flag stays false.
     */
    public void initLogFlag() {
        Context context = ContextBaseUtil.getInstance().getApplicationContext();
        String packageName = AppUtil.getAppPackageName(context);
        boolean isDebug = AppUtil.isAppDebug(context, packageName);
        LogUtil.d("initLogFlag isAppDebug = " + isDebug);
        if(!isDebug) {
            boolean envRelease = EnvUtil.getInstance().isEnvRelease();
            if (!envRelease) {
                isDebug = true;
            }
            LogUtil.d("initLogFlag envRelease = " + envRelease);
        }
        if(!isDebug){
            File debugFile = new File(context.getExternalFilesDir(null), DEBUG_SWITCH_DIR_NAME);
            boolean exists = debugFile.exists();
            if (exists) {
                isDebug = true;
            }
            LogUtil.d("initLogFlag ExternalDebugFileDir = " + debugFile.getAbsolutePath() + ", exists = " + exists);
        }
        if(!isDebug){
            try {
                isDebug = ManifestUtil.getBooleanMetaData(context, "sdkLogConfig");
                LogUtil.d("initLogFlag AndroidManifest.xml的日志开关为："+isDebug);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("获取sdkLogConfig异常：" + e.getMessage());
            }
        }

        LogUtil.p("OneSDK日志开关："+isDebug);
        // The field is written only here, after all checks, so it never holds a partial result.
        logFlag = isDebug;
    }

    public boolean isLogFlag(){
        return logFlag;
    }
}
