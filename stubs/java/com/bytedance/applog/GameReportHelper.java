/*
 * Stand-in for com.bytedance.applog.GameReportHelper of the Toutiao (Ocean Engine) AppLog SDK, the
 * game event reports: each call is recorded by the AppLog stand-in.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister", method, isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("onEventCreateGameRole", roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("onEventUpdateLevel", level);
    }
}
