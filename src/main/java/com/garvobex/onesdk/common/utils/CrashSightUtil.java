/*
 * Sets up CrashSight crash reporting and gives the rest of the SDK guarded calls into it. A static
 * block probes for the CrashSight class, and init reads the enable flag, server URL and app id
 * from manifest metadata before registering a crash callback. Every other public method returns
 * early until init has finished, so they are no-ops when the library or the flag is missing. The
 * debug mode passed to CrashSight comes from DebugUtil, which reports false until its initLogFlag
 * has run.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ConvertUtils;
import com.uqm.crashsight.core.api.crash.UQMCrash;
import com.uqm.crashsight.crashreport.CrashReport;
import com.uqm.crashsight.crashreport.CrashSightLog;

import java.util.HashMap;
import java.util.Map;

public class CrashSightUtil {

    private static final String CRASHSIGHT_CLASS = "com.uqm.crashsight.crashreport.CrashReport";
    public static final String KEY_CRASHSIGHT_ENABLE = "bt_crashsight_enable";
    public static final String KEY_CRASHSIGHT_SERVER_URL = "crashSightServerUrl";
    public static final String KEY_CRASHSIGHT_APPID = "CRASHSIGHT_APPID";

    private static Class crashSightClass;

    static {
        try {
            // If this lookup fails the field stays null, and init stops there rather than calling
            // into a missing class.
            crashSightClass = Class.forName(CRASHSIGHT_CLASS);
        } catch (ClassNotFoundException e) {
            LogUtil.w("this is not crashSight here!");
            e.printStackTrace();
        }
    }

    /**
     * Becomes true only on the last line of a successful init, so an early return leaves it false
     * and a later init call tries again.
     */
    private static boolean isInit = false;

    public static void init(Context context) {
        if (isInit) {
            return;
        }
        if (crashSightClass == null) {
            LogUtil.w("没有依赖CrashSight jar包，不初始化CrashSight");
            return;
        }
        // The metadata is read only after the class check passes, so manifest lookups are skipped
        // when the library is absent.
        boolean enableCrashSight = ManifestUtil.getBooleanMetaData(context, KEY_CRASHSIGHT_ENABLE);
        if (!enableCrashSight) {
            LogUtil.p("Cannot upload the log info to CrashSight");
            return;
        }
        String serverUrl=ManifestUtil.getMetaData(context,KEY_CRASHSIGHT_SERVER_URL);
        String appId = ManifestUtil.getMetaData(context, KEY_CRASHSIGHT_APPID);
        boolean debuggable = DebugUtil.getInstance().isLogFlag();
        LogUtil.p("Crashsight init serverUrl=" + serverUrl + "appId=" + appId + ", debuggable=" + debuggable);
        // The server URL is set before initCrashReport, so the report client starts with it
        // already in place.
        CrashReport.setServerUrl(serverUrl);
        CrashReport.initCrashReport(context, appId,
                debuggable, registerUserStrategy(context));
        isInit = true;
    }

    /**
     * Wraps the message in a new Throwable, so the report's stack trace points at this method and
     * not at the caller.
     */
    public static boolean postCatchedException(String msg) {
        return postCatchedException(new Throwable(msg));
    }

    /**
     * Returns false only when init has not run or the throwable is null; an exception from the
     * report call is printed and the method still returns true.
     */
    public static boolean postCatchedException(Throwable throwable) {
        if (!isInit) {
            return false;
        }
        if (throwable == null) {
            LogUtil.w("throwable is = null");
            return false;
        }
        try {
            CrashReport.postCatchedException(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static void setUserId(String userId) {
        if (!isInit) {
            return;
        }
        LogUtil.p("setUserId = " + userId);
        CrashReport.setUserId(userId);
    }

    public static void setUserSceneTag(int tagId) {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight tagId = " + tagId);
        CrashReport.setUserSceneTag(tagId);
    }

    /**
     * Sends a line to the CrashSight log at a level from 1 to 4; any other level is logged locally
     * and then dropped.
     */
    public static void crashSightLogMessage(int level, String tag, String content) {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight crashSightLogMessage tag = " + tag + "content=" + content);
        // 1 = error, 2 = warn, 3 = info, 4 = debug
        switch (level) {
            case 1:
                CrashSightLog.e(tag, content);
                break;
            case 2:
                CrashSightLog.w(tag, content);
                break;
            case 3:
                CrashSightLog.i(tag, content);
                break;
            case 4:
                CrashSightLog.d(tag, content);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the strategy handed to initCrashReport, whose callback fills the key-value data sent
     * with each crash.
     */
    private static CrashReport.UserStrategy registerUserStrategy(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                       String errorMessage, String errorStack) {
                // The base callback's map is used when it gives one; only when it returns null is
                // a new map filled with the four crash fields.
                Map<String, String> userDatas = super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
                if (userDatas == null) {
                    userDatas = new HashMap<>();
                    userDatas.put("crashType", "" + crashType);
                    userDatas.put("errorType", errorType);
                    userDatas.put("errorMessage", errorMessage);
                    userDatas.put("errorStack", errorStack);
                }

                String extMsg = null;
                try {
                    // Failures here are logged and ignored, so a missing attachment never stops
                    // the crash data being returned.
                    extMsg = UQMCrash.attachmentMessageForException(crashType);
                } catch (Exception e) {
                    LogUtil.p("UQMCrash.attachmentMessageForException(" + crashType + ") exception :" + e.getMessage());
                }

                // The key is added only when the attachment text is non-empty, so reports without
                // it carry no extraData entry.
                if (!TextUtils.isEmpty(extMsg)) {
                    userDatas.put("extraData", extMsg);
                }
                LogUtil.p("onCrashHandleStart :" + ConvertUtils.map2json(userDatas));
                return userDatas;
            }

            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return "".getBytes();
            }

        });
        return strategy;
    }

    /**
     * Triggers a deliberate Java crash through CrashReport so the reporting path can be checked
     * end to end; it does nothing before init.
     */
    public static void testCrash() {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight postException java crash");
        CrashReport.testJavaCrash();
    }

    public static void testANR() {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight postException java ANR");
        CrashReport.testANRCrash();
    }

    public static void testNativeCrash() {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight postException native crash");
        CrashReport.testNativeCrash();
    }

    public static void testOomCrash() {
        if (!isInit) {
            return;
        }
        LogUtil.p("Crashsight postException oom Crash");
        CrashReport.testOomCrash();
    }
}
