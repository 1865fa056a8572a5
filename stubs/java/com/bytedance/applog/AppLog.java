/*
 * Stand-in for com.bytedance.applog.AppLog of the Toutiao (Ocean Engine) AppLog SDK: records every
 * call, in order, as "name(arg, ...)", so a test can read what the app reported (getRecordedCalls).
 */
package com.bytedance.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppLog {

    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        record("init", config.getAid(), config.getChannel(), config.isLogEnable(), config.isEnablePlay());
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    /** The calls recorded so far, oldest first. */
    public static List<String> getRecordedCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(args[i]);
        }
        calls.add(sb.append(')').toString());
    }
}
