/*
 * Caches one SPUtils per preferences file name in a static map, so repeated getInstance calls for
 * one name share a wrapper. The one-argument form uses the default file. Writes go through apply:
 * getters see them at once, and they reach disk in the background.
 */
package com.jalsania.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per SharedPreferences file, all in private mode.
 */
public class SPUtils {

    private static final String DEFAULT_SP_NAME = "bt_common_sp";
    /**
     * Guarded by the synchronized getInstance. It is keyed by file name only, so the context
     * passed on a later call for a cached name is ignored.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(Context context, String spName) {
        // Keeps the application context, so a cached instance never holds an activity.
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return getInstance(context, DEFAULT_SP_NAME);
    }

    public static synchronized SPUtils getInstance(Context context, String spName) {
        SPUtils instance = INSTANCES.get(spName);
        if (instance == null) {
            instance = new SPUtils(context, spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * -1 when the key is absent.
     */
    public long getLong(String key) {
        return sp.getLong(key, -1L);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * False when the key is absent.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
