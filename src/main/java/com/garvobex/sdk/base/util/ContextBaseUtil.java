/*
 * Holds process-wide Context and Activity references for the SDK in a lazily created singleton.
 * getContext prefers the Context set by initContext, then the one set by initApplicationContext,
 * and last asks ActivityThread for the current Application through reflection.
 * getApplicationContext skips the initContext value. The Activity is held weakly, so setActivity
 * has to be called with the current screen, and destroy clears it.
 */
package com.garvobex.sdk.base.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * 处理SDK内Context上下文包装
 */
public class ContextBaseUtil {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ContextBaseUtil instance;

    private Context context;

    private Context applicationContext;

    /**
     * Weak, so the singleton does not keep a finished Activity reachable.
     */
    private WeakReference<Activity> activityWeakReference;

    private ContextBaseUtil() {

    }

    public static ContextBaseUtil getInstance() {
        if (instance == null) {
            synchronized (ContextBaseUtil.class) {
                if (instance == null) {
                    instance = new ContextBaseUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化SDK的全局Context
     */
    public void initContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        if (this.context != null) {
            return this.context;
        }
        if (this.applicationContext != null) {
            return this.applicationContext;
        }
        return getApplicationByReflection();
    }

    /**
     * 初始化SDK的ApplicationContext
     */
    public void initApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getApplicationContext() {
        if (this.applicationContext != null) {
            return this.applicationContext;
        }
        return getApplicationByReflection();
    }

    public Context getApplicationByReflection() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentApplication = activityThreadClass.getMethod("currentApplication");
            // currentApplication is static, so invoke gets a null target. Any reflection failure
            // falls through to the null return.
            Application application = (Application) currentApplication.invoke(null, (Object[]) null);
            if (application != null) {
                return application;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        this.activityWeakReference = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        if (this.activityWeakReference != null && this.activityWeakReference.get() != null) {
            return this.activityWeakReference.get();
        }
        // With no live Activity held, the result comes from getContext. A null there returns null,
        // and the cast succeeds only when that Context is an Activity.
        return (Activity) getContext();
    }

    /**
     * 在Activity的onDestroy中调用
     */
    public void destroy() {
        // Drops only the Activity. The Context fields set by the init methods stay in place.
        this.activityWeakReference = null;
    }
}
