/*
 * Lazily created singleton that, when BtParamUtil reports Reyun support, resolves a controller
 * class and its public getDeviceId method by reflection once at construction. getDeviceId invokes
 * that method and caches the result in a static field, which setDeviceId can also overwrite.
 * Lookup failures are swallowed, leaving the reflective fields null, so getDeviceId then returns
 * null unless a usable id was cached or set.
 */
package com.garvobex.onesdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.garvobex.sdk.base.util.ContextBaseUtil;

import java.lang.reflect.Method;

public class ReyunReflectUtil {

    public static final String NULL = "null";
    public static final String UNKNOWN = "unknown";

    private static volatile ReyunReflectUtil instance;
    private static Class reyunClass;
    private static Method getDeviceIdMethod;
    private static String mDeviceId;

    public static ReyunReflectUtil getInstance() {
        if (instance == null) {
            synchronized (ReyunReflectUtil.class) {
                if (instance == null) {
                    instance = new ReyunReflectUtil();
                }
            }
        }
        return instance;
    }

    private ReyunReflectUtil() {
        Context context = ContextBaseUtil.getInstance().getContext();
        // Resolution happens only here, so if support is off or the class is absent now, every
        // later getDeviceId relies on the cache alone.
        if (BtParamUtil.isSupportReyunSDK(context)) {

            try {
                reyunClass = Class.forName("com.garvobex.reyun.sdk.BtReyunSdkController");
            } catch (Exception | Error e) {
            }

            if (reyunClass != null) {
                try {
                    getDeviceIdMethod = reyunClass.getMethod("getDeviceId");
                } catch (Exception | Error e) {
                }
            }
        }
    }

    /**
     * 获取 reYun deviceId
     */
    public String getDeviceId() {
        // A cached id is reused only when it is non-empty and is neither the string "null" nor
        // "unknown"; otherwise the method is invoked again on every call.
        if (!TextUtils.isEmpty(mDeviceId) && !NULL.equals(mDeviceId) && !UNKNOWN.equals(mDeviceId)) {
            return mDeviceId;
        } else {
            if (reyunClass != null && getDeviceIdMethod != null) {
                try {
                    String deviceId = (String)getDeviceIdMethod.invoke(reyunClass);
                    LogUtil.p("[热云SDK]获取热云设备ID接口 getDeviceId=" + deviceId);
                    // The result is cached even when it is empty, "null" or "unknown", but the
                    // check above makes the next call query again.
                    mDeviceId = deviceId;
                    return deviceId;
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    CrashSightUtil.postCatchedException(e);
                }
            }
            return null;
        }
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

}
