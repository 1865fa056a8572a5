/*
 * Reads the cloud and shell identity flags from manifest meta-data, forwards customize messages to
 * the cloud SDK only when the cloud flag is set, and reaches a privacy-consent method by
 * reflection. It also holds a version string and several boolean switches as process-wide static
 * state that callers set and read through plain accessors. Nothing in this class reads that state
 * itself.
 */
package com.garvobex.onesdk.common.lebian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ManifestBaseUtil;
import com.excean.lysdk.client.task.CustomizeSender;

import java.lang.reflect.Method;

/**
 * 乐变云游戏相关
 */
public class LebianManager {

    /**
     * Static, so the version and the switches below are shared across the process and start as
     * null and false until a setter runs.
     */
    private static String weiduanVersion;
    private static boolean kuaishouSwitch;
    private static boolean toutiaoSwitch;
    private static boolean reyunSwitch;
    private static boolean gdtSwitch;

    /**
     * 是否是乐变云引擎包
     * 从 AndroidManifest的meta-data节点中获取云包标识的value值 true,为乐变云包
     *
     * @param context
     * @return true:乐变云  false:不是乐变云
     */
    public static boolean runningOnYun(Context context) {
        return ManifestBaseUtil.getBooleanMetaData(context, LebianIdentity.CLOUD.metaDataKey);
    }

    /**
     * 是否是微端外壳
     * 从 AndroidManifest的meta-data节点中获取微端标识的value值
     *
     * @param context
     * @return true: 是微端外壳
     */
    public static boolean runningOnShell(Context context) {
        String weiduanIdentity = ManifestBaseUtil.getStringMetaData(context, LebianIdentity.SHELL.metaDataKey);
        // Any non-empty value counts as a shell, whatever its content; a missing key or an empty
        // string yields false.
        return !TextUtils.isEmpty(weiduanIdentity);
    }


    /**
     * 云游戏异步发送customize指令
     *
     * @param customizeContent 指令内容
     */
    public static void sendAsyncCustomizeMessage(Context context, String customizeContent) {
        // Outside the cloud build the message is dropped silently, so callers need not check the
        // flag themselves.
        if (!runningOnYun(context)) {
            return;
        }
        CustomizeSender customizeSender = CustomizeSender.getInstance(context);
        customizeSender.sendAsyncCustomizeMessage(customizeContent);
    }


    /**
     * 发送customize指令:隐私协议同意指令反射调用
     *
     * @param applicationContext
     * @param activity
     */
    public static void invokeReflectPrivacy(Context applicationContext, Activity activity) {
        try {
            // The target class and method are looked up by name, so any failure, including the
            // class being absent from the build, is swallowed and the call simply does nothing.
            Class<?> clazz = Class.forName("com.excelliance.lbsdk.LebianSdk");
            Method m = clazz.getDeclaredMethod("setPrivacyChecked", Application.class, Context.class);
            m.setAccessible(true);
            m.invoke(clazz, applicationContext, activity);
        } catch (Exception e) {
        }
    }

    public static String getWeiduanVersion() {
        return weiduanVersion;
    }

    public static void setWeiduanVersion(String weiduanVersion) {
        LebianManager.weiduanVersion = weiduanVersion;
    }

    public static boolean isKuaishouSwitch() {
        return kuaishouSwitch;
    }

    public static void setKuaishouSwitch(boolean kuaishouSwitch) {
        LebianManager.kuaishouSwitch = kuaishouSwitch;
    }

    public static boolean isToutiaoSwitch() {
        return toutiaoSwitch;
    }

    public static void setToutiaoSwitch(boolean toutiaoSwitch) {
        LebianManager.toutiaoSwitch = toutiaoSwitch;
    }

    public static boolean isReyunSwitch() {
        return reyunSwitch;
    }

    public static void setReyunSwitch(boolean reyunSwitch) {
        LebianManager.reyunSwitch = reyunSwitch;
    }

    public static boolean isGdtSwitch() {
        return gdtSwitch;
    }

    public static void setGdtSwitch(boolean gdtSwitch) {
        LebianManager.gdtSwitch = gdtSwitch;
    }
}
