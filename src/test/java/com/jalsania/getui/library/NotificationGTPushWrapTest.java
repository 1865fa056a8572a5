/*
 * Tests NotificationGTPushWrap against the push SDK's PushManager. It checks that the client id
 * and token come back, that alias and tag calls report their codes to the engine, that clearing
 * empties the notification bar, and that the settings dialog shows only while notifications are
 * off and leads to the app's notification settings. code calls a method and reads that method's
 * message, and it requires statusDesc to be "code = " followed by statusCode.
 */
package com.jalsania.getui.library;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.igexin.sdk.PushManager;
import com.jalsania.getui.library.ui.GoSettingDialog;
import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationGTPushWrapTest {

    private AppDriver driver;

    /** The code the engine got for this command. */
    private String code(String method, String param, String msgKey) throws Exception {
        driver.call("NotificationGTPushWrap", method, param);
        JSONObject result = new JSONObject(driver.lastMessage(msgKey));
        assertEquals("code = " + result.getString("statusCode"), result.getString("statusDesc"));
        return result.getString("statusCode");
    }

    @Test
    public void pushStartsWithTheAppAndAliasTagsAndSettingsReachGetuiAndTheEngine() throws Exception {
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();

        // Only non-null is checked; the ids' values are not.
        assertNotNull(driver.call("NotificationGTPushWrap", "getClientId", ""));
        assertNotNull(driver.call("NotificationGTPushWrap", "getToken", ""));

        assertEquals("0", code("bindAlias", "{\"alias\":\"player-7\"}", "key_sdk_gt_bind_alias"));
        // A missing alias gives PushManager.ALIAS_ERROR_PARAM, and a missing tag gives
        // SET_TAG_ERROR_NULL as a string.
        assertEquals(PushManager.ALIAS_ERROR_PARAM, code("bindAlias", "{}", "key_sdk_gt_bind_alias"));
        assertEquals("0", code("unBindAlias", "{\"alias\":\"player-7\",\"isSelf\":false}", "key_sdk_gt_unbind_alias"));
        assertEquals("0", code("setTag", "{\"tag\":\"vip\"}", "key_sdk_gt_set_tag"));
        assertEquals(String.valueOf(PushManager.SET_TAG_ERROR_NULL), code("setTag", "{}", "key_sdk_gt_set_tag"));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts notification 3 so the clear call has something to remove.
        notifications.notify(3, new Notification());
        driver.call("NotificationGTPushWrap", "clearNotificationBar", "");
        assertEquals(0, shadowOf(notifications).size());

        driver.call("NotificationGTPushWrap", "showSettingDialog", "");
        // While notifications are on, the settings dialog is not shown.
        assertFalse(driver.topDialog() instanceof GoSettingDialog);
        shadowOf(notifications).setNotificationsEnabled(false);
        assertEquals(false, driver.call("NotificationGTPushWrap", "isNotificationEnabled", ""));
        driver.call("NotificationGTPushWrap", "showSettingDialog", "");
        assertTrue(driver.topDialog() instanceof GoSettingDialog);
        driver.startedOutside("");
        // Taps the dialog button by its label; it must open the notification settings for this
        // package.
        driver.tap("Go to settings");
        Intent settings = driver.startedOutside(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        driver.call("NotificationGTPushWrap", "showSettingDialog", "");
        // After the player has gone to settings once, the dialog stays hidden even though
        // notifications are still off.
        assertFalse(driver.topDialog() instanceof GoSettingDialog);

        driver.call("NotificationGTPushWrap", "goToNotificationSetting", "");
        settings = driver.startedOutside(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The direct call's settings intent carries FLAG_ACTIVITY_NEW_TASK.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
