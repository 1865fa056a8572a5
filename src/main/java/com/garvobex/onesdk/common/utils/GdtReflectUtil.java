/*
 * Calls a set of static reporting methods on a class that is looked up by name at runtime, without
 * compiling against that class. init checks a switch and then calls initReflectClazz, which loads
 * the class and caches one Method per reporting call in static fields. Every other wrapper reads
 * those cached fields and does nothing while they are null, so init must succeed before any other
 * call has an effect. Each wrapper catches every exception, logs it through printLog, prints the
 * stack trace and posts it to CrashSightUtil, so reporting failures never reach the caller.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 广点通反射调用工具类
 */
public class GdtReflectUtil {
    public static final String TENCENT_AD_SDKVERSION = "sdk_version";
    @Deprecated
    public static final String LOG_TAG = "gdt_action";
    /**
     * Name passed to Class.forName. If the class is not on the classpath, every cached field stays
     * null and every wrapper does nothing.
     */
    private static final String CLASS_NAME = "com.garvobex.tencent.gdt.GDTManager2";
    /**
     * Assigned first during lookup, so it can be non-null even when a later method lookup fails.
     * Because of this, each wrapper also checks its own Method field.
     */
    private static Class gdtClass = null;
    /**
     * The cached Method fields below stay null until initReflectClazz resolves them. They are
     * shared by all callers and are written only inside the synchronized lookup.
     */
    private static Method initMethod = null;
    private static Method startMethod = null;
    private static Method registerMethod = null;
    private static Method loginMethod = null;
    private static Method multiParamPurchaseMethod = null;
    private static Method purchaseMethod = null;
    private static Method upgradeRoleMethod = null;
    private static Method createRoleMethod = null;
    private static Method logActionMethod = null;

    //反射获取广点通SDK的各上报方法
    private static synchronized void initReflectClazz() {
        // Lookups run in order. If one throws, such as NoSuchMethodException, the fields assigned
        // before it keep their values and the rest stay null, so only the earlier wrappers can
        // run.
        try {
            gdtClass = Class.forName(CLASS_NAME);
            initMethod = gdtClass.getDeclaredMethod("logActionInit", Context.class, String.class, String.class, String.class);
            startMethod = gdtClass.getDeclaredMethod("logActionStart", Context.class);
            registerMethod = gdtClass.getDeclaredMethod("logActionRegister", Context.class, Map.class);
            loginMethod = gdtClass.getDeclaredMethod("logActionLogin", Context.class, boolean.class, String.class, Map.class);
            // The two logActionPurchase lookups resolve different overloads by their parameter
            // lists: this one takes nine parameters and the next one takes three.
            multiParamPurchaseMethod = gdtClass.getDeclaredMethod("logActionPurchase", Context.class, String.class, String.class, String.class, String.class, int.class, boolean.class, int.class, Map.class);
            purchaseMethod = gdtClass.getDeclaredMethod("logActionPurchase", Context.class, boolean.class, Map.class);
            upgradeRoleMethod = gdtClass.getDeclaredMethod("logActionUpgradeRole", Context.class, Map.class);
            createRoleMethod = gdtClass.getDeclaredMethod("logActionCreateRole", Context.class, Map.class);
            logActionMethod = gdtClass.getDeclaredMethod("logAction", Context.class, String.class, Map.class);
            // setAccessible is reached only after every lookup has succeeded. After a partial
            // failure, the methods already found are not made accessible, so a non-public target
            // makes invoke throw IllegalAccessException, which the wrapper catches.
            initMethod.setAccessible(true);
            startMethod.setAccessible(true);
            registerMethod.setAccessible(true);
            loginMethod.setAccessible(true);
            multiParamPurchaseMethod.setAccessible(true);
            purchaseMethod.setAccessible(true);
            upgradeRoleMethod.setAccessible(true);
            createRoleMethod.setAccessible(true);
            logActionMethod.setAccessible(true);
            // This line is reached only when nothing above threw, so the logged flag is always
            // true.
            printLog("initReflectClazz,初始化完毕,isInitSuccess:" + true);
        } catch (Exception e) {
            // A lookup failure is only printed. Unlike invoke failures, it is neither logged
            // through printLog nor posted to CrashSight.
            e.printStackTrace();
        }
    }


    private static void printLog(String content) {
        // Adds a fixed prefix and passes the text to LogUtil.p.
        LogUtil.p("[广点通SDK]" + content);
    }

    /**
     * 广点通初始化上报接口
     */
    @Deprecated
    public static void init(Context context, String userActionSetID, String appSecretKey, String channelId) {
        // When the switch is off, init returns before any reflection, so the cached fields keep
        // whatever they held before (null on a first call) and the other wrappers stay no-ops.
        if (!BtParamUtil.isSupportGdtSDK(context)) {
            printLog("广点通开关:"+false);
            return;
        }
        // Each call to init repeats the whole lookup. The lookup is synchronized on the class, so
        // two concurrent init calls do not interleave their field writes.
        initReflectClazz();
        try {
            if (gdtClass != null && initMethod != null) {
                // The receiver is null, so the target must be static. An instance method would
                // throw here, and the catch below would handle it.
                initMethod.invoke(null, context, userActionSetID, appSecretKey, channelId);
                // The secret key is replaced by a fixed mask in the log, while the other arguments
                // are logged as given.
                printLog("初始化接口，userActionSetID=" + userActionSetID + "，appSecretKey="
                        + "***" + "，channelId=" + channelId);
            }
        } catch (Exception e) {
            printLog("init exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通启动上报接口
     */
    @Deprecated
    public static void start(Context context) {
        try {
            // No lazy lookup happens here: if init has not run or its lookup failed, this call
            // silently does nothing.
            if (gdtClass != null && startMethod != null) {
                startMethod.invoke(null, context);
                printLog("启动接口");
            }
        } catch (Exception e) {
            printLog("start exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通注册上报接口
     */
    @Deprecated
    public static void register(Context context, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && registerMethod != null) {
                // The map is passed through unchanged, including when it is null. Only the log
                // line below replaces a null map with an empty string.
                registerMethod.invoke(null, context, actionParamMap);
                printLog("注册接口，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("register exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通登陆上报接口
     */
    @Deprecated
    public static void login(Context context, boolean isLoginSuccess, String userId, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && loginMethod != null) {
                // The primitive boolean is boxed for the varargs array, and Method.invoke unboxes
                // it to match the boolean parameter type used in the lookup.
                loginMethod.invoke(null, context, isLoginSuccess, userId, actionParamMap);
                printLog("登录接口，isLoginSuccess=" + isLoginSuccess + "，userId="
                        + userId + "，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("login exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通支付上报接口（多参数）
     */
    @Deprecated
    public static void purchase(Context context, String productType, String productName, String productId,
                                String payPlatformId, int money, boolean isPaySuccess,
                                int statusCode, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && multiParamPurchaseMethod != null) {
                // The money and statusCode ints and the isPaySuccess boolean are boxed here. Their
                // order must match the nine-parameter lookup, or invoke throws
                // IllegalArgumentException, which is then caught.
                multiParamPurchaseMethod.invoke(null, context, productType, productName, productId,
                        payPlatformId, money, isPaySuccess, statusCode, actionParamMap);
                printLog("支付接口，productType=" + productType + "，productName="
                        + productName + "，productId=" + productId + "，payPlatformId="
                        + payPlatformId + "，money=" + money
                        + "，isPaySuccess=" + isPaySuccess + "，statusCode="
                        + statusCode + "，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("purchase exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通支付上报接口
     */
    @Deprecated
    public static void purchase(Context context, boolean isPaySuccess, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && purchaseMethod != null) {
                // This uses the three-parameter overload and is independent of the nine-parameter
                // one. Either can be non-null while the other is null after a partial lookup.
                purchaseMethod.invoke(null, context, isPaySuccess, actionParamMap);
                printLog("支付接口，isPaySuccess=" + isPaySuccess + "，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("purchase exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通角色升级上报接口
     */
    @Deprecated
    public static void upgradeRole(Context context, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && upgradeRoleMethod != null) {
                // Same guard and failure handling as the other wrappers. A null upgradeRoleMethod
                // means this call has no effect.
                upgradeRoleMethod.invoke(null, context, actionParamMap);
                printLog("角色升级接口，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("upgradeRole exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通角色创建上报接口
     */
    @Deprecated
    public static void createRole(Context context, Map<String, Object> actionParamMap) {
        try {
            if (gdtClass != null && createRoleMethod != null) {
                // The log is written only after invoke returns normally, so an exception from the
                // target produces only the exception log line.
                createRoleMethod.invoke(null, context, actionParamMap);
                printLog("角色创建接口，map=" + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("createRole exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }

    /**
     * 广点通自定义上报接口
     */
    public static void logAction(Context context, String actionType, Map<String, Object> actionParamMap) {
        try {
            // Unlike the others, this wrapper is not deprecated, but it depends on init in the
            // same way. actionType is forwarded unchanged as the custom action name.
            if (gdtClass != null && logActionMethod != null) {
                logActionMethod.invoke(null, context, actionType, actionParamMap);
                printLog("自定义接口，actionType=" + actionType + "，map="
                        + (actionParamMap != null ? actionParamMap.toString() : ""));
            }
        } catch (Exception e) {
            printLog("logAction exception: " + e.getMessage());
            e.printStackTrace();
            CrashSightUtil.postCatchedException(e);
        }
    }
}
