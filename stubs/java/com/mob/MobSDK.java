// Stand-in for MobTech's com.mob.MobSDK: keeps the application context that ShareSDK shares from and the
// player's privacy policy answer; ShareSDK shares nothing before both are given.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static volatile Context context;
    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    /** A null key or secret means those of the manifest; the stand-in needs neither. */
    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
