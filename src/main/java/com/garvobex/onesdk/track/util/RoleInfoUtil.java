/*
 * Keeps the latest role JSON in an in-memory cache, with a flag that tells readers whether it
 * changed since it was last consumed. Saving or removing sets the flag, and
 * getRoleInfoAndFlushMark clears it and returns the parsed object. Every method is synchronized on
 * the class, so the flag and the cache change together.
 */
package com.garvobex.onesdk.track.util;

import android.text.TextUtils;

import com.garvobex.sdk.base.util.CacheMemoryUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class RoleInfoUtil {
    public static final String KEY_ROLE_INFO = "sdk_role_info";

    //标记角色信息是否有更新
    private static volatile boolean roleInfoHasUpdate = true;

    public static synchronized void saveRoleInfo(String jsonStr) {
        // Empty input is ignored and leaves the flag as it was.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        roleInfoHasUpdate = true;
        CacheMemoryUtils.put(KEY_ROLE_INFO, jsonStr);
    }

    public static synchronized JsonObject getRoleInfoAndFlushMark() {
        roleInfoHasUpdate = false;
        String json = getRoleInfoJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new JsonParser().parse(json).getAsJsonObject();
    }

    public static synchronized boolean needUpdate() {
        return roleInfoHasUpdate;
    }

    public static synchronized String getRoleInfoJson() {
        return CacheMemoryUtils.getOrDefault(KEY_ROLE_INFO, "");
    }

    public static synchronized void removeRoleInfo() {
        roleInfoHasUpdate = true;
        CacheMemoryUtils.remove(KEY_ROLE_INFO);
    }
}
