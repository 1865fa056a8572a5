package com.jalsania.getui.library.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The push library's flags, one instance per SharedPreferences file (private mode).
 */
public class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(Context context, String spName) {
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context, String spName) {
        SPUtils instance = INSTANCES.get(spName);
        if (instance == null) {
            instance = new SPUtils(context, spName);
            INSTANCES.put(spName, instance);
        }
        return instance;
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** False when the key is absent. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
