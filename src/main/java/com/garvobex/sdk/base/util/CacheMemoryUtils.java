package com.garvobex.sdk.base.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide key/value cache held in memory only; it is empty again after a restart.
 */
public class CacheMemoryUtils {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    /**
     * The value must be of the type the caller expects, else the caller gets a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOrDefault(String key, T defaultValue) {
        Object value = CACHE.get(key);
        return value == null ? defaultValue : (T) value;
    }

    public static Object remove(String key) {
        return CACHE.remove(key);
    }
}
