/*
 * Calls OneSDKWrap's static getters directly and checks that they follow the SDK's state and the
 * device. checkSdkInit answers -1 before the policy is agreed and 0 after. The current user id is
 * empty until login and then matches the stub server's user for the session. The device JSON
 * agrees with itself across two calls. The network type follows ConnectivityManager's active
 * network.
 */
package com.jalsania.wrap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneSDKWrapStateTest {

    @Test
    public void gettersAnswerFromTheSdksStateAndTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppDriver driver = AppDriver.start();
        assertEquals(-1, OneSDKWrap.checkSdkInit(""));
        driver.tap("bt_btn_policy_agree");
        assertEquals(0, OneSDKWrap.checkSdkInit(""));

        assertEquals("", OneSDKWrap.getCurrentUserId(""));
        driver.call("OneSDKWrap", "login", "{}");
        // The session id comes from the login message the engine received, and the stub server
        // maps it to its user id.
        String sessionId = JsonParser.parseString(driver.lastMessage("key_sdk_login")).getAsJsonObject().get("sessionId").getAsString();
        assertEquals(StubServer.userIdOfSession(sessionId), OneSDKWrap.getCurrentUserId(""));
        assertEquals(99, OneSDKWrap.getUserType(""));

        JsonObject dev = JsonParser.parseString(OneSDKWrap.getDevJson("")).getAsJsonObject();
        JsonObject device = JsonParser.parseString(OneSDKWrap.getDeviceProperties("")).getAsJsonObject();
        // Checking for non-empty first keeps two empty values from passing the equality below.
        assertFalse(dev.get("deviceCode").getAsString().isEmpty());
        assertEquals(dev.get("deviceCode").getAsString(), device.get("imei").getAsString());
        assertEquals("1", device.get("channelId").getAsString());
        assertEquals("2", device.get("cochannelId").getAsString());
        assertEquals(app.getPackageName(), device.get("gamepackageName").getAsString());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network reads as "WIFI"; no active network reads as "NONE".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", OneSDKWrap.getNetworkInfo(""));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("NONE", OneSDKWrap.getNetworkInfo(""));
    }
}
