/*
 * Reads reporting and logging settings from string resources, looked up by name in the app's own
 * package. Each getter falls back to null, 0 or false when its resource is missing. setQiniuUrl
 * can replace the base URL at runtime.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

public class QiniuConfig {
    private static final String URL = "qiniu_url";

    private static final String REQUEST_PATH = "qiniu_request_path";

    private static final String LOG_TAG_NAME = "qiuniu_log_tag_name";

    private static final String LOG_STACK_TRACE = "qiniu_log_stack_trace";

    private static final String LOG_LEVEL = "qiniu_log_level";


    private static final String LOG_STACK_TRACE_FLAG = "true";

    /**
     * getIdentifier returns 0 when no string has that name. getString(0) then throws
     * Resources.NotFoundException, which is the exception each getter catches.
     */
    private static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    private static String mQiniuUrl;

    public static void setQiniuUrl(String url) {
        mQiniuUrl = url;
    }
    /**
     * A non-empty value set at runtime wins over the resource; otherwise the resource value is
     * used, or null when it is missing.
     */
    public static String getQiniuUrl(Context context) {
        if(!TextUtils.isEmpty(mQiniuUrl)){
            return mQiniuUrl;
        }

        try {
            return context.getResources().getString(getStringId(context, URL));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }


    public static String getQiniuRequestPath(Context context){

        try {
            return context.getResources().getString(getStringId(context, REQUEST_PATH));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getLogTagName(Context context) {
        try {
            return context.getResources().getString(getStringId(context, LOG_TAG_NAME));
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getHttpMonitorUrl(Context context){
        // Joins the base URL and the request path with nothing in between, so any slash must
        // already be part of one of the two values.
        return getQiniuUrl(context) + getQiniuRequestPath(context);
    }

    public static int getLogLevel(Context context) {
        try {
            // Only a missing resource gives 0; a value that is present but not numeric throws
            // NumberFormatException from parseInt.
            return Integer.parseInt(context.getResources().getString(getStringId(context, LOG_LEVEL)));
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static boolean getLogStackTrace(Context context) {
        try {
            // Only the exact string true turns stack traces on; any other value, such as TRUE, or
            // a missing resource gives false.
            return LOG_STACK_TRACE_FLAG.equals(context.getResources().getString(getStringId(context, LOG_STACK_TRACE)));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            // Reads versionName from this app's own package info, or returns unknownVersion if the
            // package cannot be found.
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "unknownVersion";
        }
    }
}
