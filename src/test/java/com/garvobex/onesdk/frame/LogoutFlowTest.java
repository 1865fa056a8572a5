/*
 * Checks that logout after a login reports 0 and clears the current user id. A second logout, with
 * no one logged in, reports -1 with a failure description.
 */
package com.garvobex.onesdk.frame;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LogoutFlowTest {

    @Test
    public void logoutEndsTheSessionAndALogoutWithoutLoginFails() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        driver.call("OneSDKWrap", "login", "{}");

        driver.call("OneSDKWrap", "logout", "{}");
        JsonObject logout = JsonParser.parseString(driver.lastMessage("key_sdk_logout")).getAsJsonObject();
        assertEquals(0, logout.get("statusCode").getAsInt());
        // After logout the current user id comes back as an empty string.
        assertEquals("", OneSDKWrap.getCurrentUserId(""));

        driver.call("OneSDKWrap", "logout", "{}");
        logout = JsonParser.parseString(driver.lastMessage("key_sdk_logout")).getAsJsonObject();
        // The second call finds no logged-in session, so logout fails.
        assertEquals(-1, logout.get("statusCode").getAsInt());
        assertEquals("注销失败", logout.get("statusDesc").getAsString());
    }
}
