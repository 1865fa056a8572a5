/*
 * Turns the login settings that the server sends as strings into ints and booleans, each with a
 * fixed default. Every numeric getter returns its default when the raw value is empty or not an
 * integer. A bad value therefore never throws to callers. toString shows the resolved values, and
 * toStringFromServer shows the raw strings as received.
 */
package com.garvobex.onesdk.frame.eneity.nettask;

import android.text.TextUtils;

/**
 * App属性
 */

public class AppProperties {

    /**
     * loginMode is compared against these as text, so only the exact strings "0" and "1" match the
     * boolean checks.
     */
    public static final int LOGIN_MODE_V2_NATIVE = 0;
    public static final int LOGIN_MODE_V2_WEB = 1;

    /**
     * These are the fallbacks the getters return for empty or unparseable input.
     */
    private static final int DEFAULT_LOGIN_WAY_V1 = 0;
    private static final int DEFAULT_NATIVE_LOGIN_FAILED_MAX = 5;
    private static final int DEFAULT_NATIVE_LOGIN_FAILED_TRY_DURATION = 300;
    private static final int DEFAULT_NATIVE_LOGIN_HOLD_TIME = 1800;
    private static final int DEFAULT_WEB_LOGIN_FAILED_MAX = 3;
    private static final int DEFAULT_TRY_WEB_LOGIN_FAILED_DURATION = 360;
    private static final int DEFAULT_WEB_LOGIN_HOLD_DURATION = 1800;

    // 服务器下发的原始值，均为字符串
    private String isNativeLogin;
    /**
     * These are the first set of raw server values, with no suffix.
     */
    private String tryNativeLoginCount;
    private String tryNativeLoginTime;
    private String holdNativeLoginTime;

    /**
     * These are the second set of raw server values, with the V2 suffix.
     */
    private String loginMode;
    private String tryNativeLoginCountV2;
    private String tryNativeLoginTimeV2;
    private String holdNativeLoginTimeV2;

    /**
     * Returns the parsed number without range checks: "2" gives 2, while "abc" or an empty value
     * gives 0.
     */
    public int isNativeLogin() {
        if (TextUtils.isEmpty(isNativeLogin)) {
            return DEFAULT_LOGIN_WAY_V1;
        }
        try {
            return Integer.parseInt(isNativeLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_LOGIN_WAY_V1;
    }

    /**
     * Reads the unsuffixed tryNativeLoginCount and defaults to 3.
     */
    public int getWebLoginFailedMax() {
        if (TextUtils.isEmpty(tryNativeLoginCount)) {
            return DEFAULT_WEB_LOGIN_FAILED_MAX;
        }
        try {
            return Integer.parseInt(tryNativeLoginCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_WEB_LOGIN_FAILED_MAX;
    }

    /**
     * Reads the unsuffixed tryNativeLoginTime and defaults to 360.
     */
    public int getWebLoginFailedDuration() {
        if (TextUtils.isEmpty(tryNativeLoginTime)) {
            return DEFAULT_TRY_WEB_LOGIN_FAILED_DURATION;
        }
        try {
            return Integer.parseInt(tryNativeLoginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_TRY_WEB_LOGIN_FAILED_DURATION;
    }

    /**
     * Reads the unsuffixed holdNativeLoginTime and defaults to 1800.
     */
    public int getNativeLoginDuration() {
        if (TextUtils.isEmpty(holdNativeLoginTime)) {
            return DEFAULT_NATIVE_LOGIN_HOLD_TIME;
        }
        try {
            return Integer.parseInt(holdNativeLoginTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_NATIVE_LOGIN_HOLD_TIME;
    }

    /**
     * This is an exact string match, unlike getLoginMode. For example, "01" parses to 1 there but
     * is false here.
     */
    public boolean isServerLoginMode2Web() {
        if (TextUtils.isEmpty(loginMode)) {
            return false;
        }
        return loginMode.equals("" + LOGIN_MODE_V2_WEB);
    }

    /**
     * An empty loginMode makes this false even though getLoginMode reports native (0) for it, so
     * both mode checks can be false at once.
     */
    public boolean isServerLoginMode2Native() {
        if (TextUtils.isEmpty(loginMode)) {
            return false;
        }
        return loginMode.equals("" + LOGIN_MODE_V2_NATIVE);
    }

    public int getLoginMode() {
        if (TextUtils.isEmpty(loginMode)) {
            return LOGIN_MODE_V2_NATIVE;
        }
        try {
            return Integer.parseInt(loginMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return LOGIN_MODE_V2_NATIVE;
    }

    /**
     * Reads tryNativeLoginCountV2 and defaults to 5.
     */
    public int getNativeLoginFailedMax() {
        if (TextUtils.isEmpty(tryNativeLoginCountV2)) {
            return DEFAULT_NATIVE_LOGIN_FAILED_MAX;
        }
        try {
            return Integer.parseInt(tryNativeLoginCountV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_NATIVE_LOGIN_FAILED_MAX;
    }

    /**
     * Reads tryNativeLoginTimeV2 and defaults to 300.
     */
    public int getNativeLoginFailedDuration() {
        if (TextUtils.isEmpty(tryNativeLoginTimeV2)) {
            return DEFAULT_NATIVE_LOGIN_FAILED_TRY_DURATION;
        }
        try {
            return Integer.parseInt(tryNativeLoginTimeV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_NATIVE_LOGIN_FAILED_TRY_DURATION;
    }

    /**
     * Reads holdNativeLoginTimeV2 and defaults to 1800.
     */
    public int getWebLoginDuration() {
        if (TextUtils.isEmpty(holdNativeLoginTimeV2)) {
            return DEFAULT_WEB_LOGIN_HOLD_DURATION;
        }
        try {
            return Integer.parseInt(holdNativeLoginTimeV2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DEFAULT_WEB_LOGIN_HOLD_DURATION;
    }

    /**
     * The labels use the raw field names, but the values come from the getters, so an empty or bad
     * field shows its default here.
     */
    @Override
    public String toString() {
        return "AppProperties{" +
                "loginMode='" + getLoginMode() + '\'' +
                ", tryNativeLoginCountV2='" + getNativeLoginFailedMax() + '\'' +
                ", tryNativeLoginTimeV2='" + getNativeLoginFailedDuration() + '\'' +
                ", holdNativeLoginTimeV2='" + getWebLoginDuration() + '\'' +
                ", isNativeLogin='" + isNativeLogin() + '\'' +
                ", tryNativeLoginCount='" + getWebLoginFailedMax() + '\'' +
                ", tryNativeLoginTime='" + getWebLoginFailedDuration() + '\'' +
                ", holdNativeLoginTime='" + getNativeLoginDuration() + '\'' +
                '}';
    }

    public String toStringFromServer() {
        return "AppProperties{" +
                "isNativeLogin='" + isNativeLogin + '\'' +
                ", tryNativeLoginCount='" + tryNativeLoginCount + '\'' +
                ", tryNativeLoginTime='" + tryNativeLoginTime + '\'' +
                ", holdNativeLoginTime='" + holdNativeLoginTime + '\'' +
                ", loginMode='" + loginMode + '\'' +
                ", tryNativeLoginCountV2='" + tryNativeLoginCountV2 + '\'' +
                ", tryNativeLoginTimeV2='" + tryNativeLoginTimeV2 + '\'' +
                ", holdNativeLoginTimeV2='" + holdNativeLoginTimeV2 + '\'' +
                '}';
    }
}
