/*
 * Provides one lazily created ContextUtil whose methods all forward to the ContextBaseUtil
 * singleton, so the context, application context and activity live there and not in this class.
 * Callers must run the matching init or set method on either class before the getters can return
 * what they stored.
 */
package com.garvobex.onesdk.common.utils;

import android.app.Activity;
import android.content.Context;

import com.garvobex.sdk.base.util.ContextBaseUtil;

public class ContextUtil {

    private ContextUtil() {
    }

    /**
     * Volatile, so a thread that sees a non-null value from the unlocked check also sees the
     * finished object.
     */
    private volatile static ContextUtil instance;

    public static ContextUtil getInstance() {
        if (instance == null) {
            // Only the first callers that find no instance take the lock; the second check inside
            // stops two racing threads from each building one.
            synchronized (ContextUtil.class) {
                if (instance == null) {
                    instance = new ContextUtil();
                }
            }
        }
        return instance;
    }

    public void initContext(Context context) {
        ContextBaseUtil.getInstance().initContext(context);
    }

    public Context getContext() {
        return ContextBaseUtil.getInstance().getContext();
    }

    public void initApplicationContext(Context context) {
        ContextBaseUtil.getInstance().initApplicationContext(context);
    }

    public Context getApplicationContext() {
        return ContextBaseUtil.getInstance().getApplicationContext();
    }

    /**
     * Private, so only this class can reach the reflection lookup in ContextBaseUtil.
     */
    private Context getApplicationByReflection() {
        return ContextBaseUtil.getInstance().getApplicationByReflection();
    }

    public void setActivity(Activity activity) {
        ContextBaseUtil.getInstance().setActivity(activity);
    }

    public Activity getActivity() {
        return ContextBaseUtil.getInstance().getActivity();
    }

    public void destroy(){
        ContextBaseUtil.getInstance().destroy();
    }
}
