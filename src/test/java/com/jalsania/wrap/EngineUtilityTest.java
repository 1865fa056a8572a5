/*
 * Runs the app through AppDriver and checks, in one sequence, several OneSDKWrap calls the engine
 * makes after the policy is agreed. The recorded start time must fall inside the window around
 * AppDriver.start. The transition overlay on the decor view goes away and comes back with
 * hideTransition and showTransition. After interceptExit, a back key-up yields two engine messages
 * in a fixed order. A zone id set before login reaches the stub server's session request. Sensor
 * properties and the automator flag follow the package's data and manifest meta-data. All steps
 * share one driver, so earlier calls set up the state later asserts read.
 */
package com.jalsania.wrap;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EngineUtilityTest {

    @Test
    public void transitionKeysExitZoneStartTimeAndDeviceDataReachTheirTargets() throws Exception {
        // Taking the clock before and after start brackets the moment the wrap records, so the
        // assert needs no exact time.
        long before = System.currentTimeMillis();
        AppDriver driver = AppDriver.start();
        long after = System.currentTimeMillis();
        driver.tap("bt_btn_policy_agree");
        long started = (Long) driver.call("OneSDKWrap", "getAppStartTime", "");
        assertTrue(before + " <= " + started + " <= " + after, before <= started && started <= after);

        ViewGroup decor = (ViewGroup) driver.mainActivity().getWindow().getDecorView();
        assertNotNull(transition(decor));
        driver.call("OneSDKWrap", "hideTransition", "");
        assertNull(transition(decor));
        driver.call("OneSDKWrap", "showTransition", "");
        assertNotNull(transition(decor));

        // Drains everything queued so far, so the list read after the key press holds only what
        // interceptExit and the key-up produced.
        driver.newMessages();
        driver.call("OneSDKWrap", "interceptExit", "");
        // 4 is KeyEvent.KEYCODE_BACK; it is echoed back unchanged in the key_on_key_up message.
        OneSDKWrap.sendKeyUpMessage(4);
        driver.settle();
        List<String> messages = driver.newMessages();
        // The order is fixed: the interception answer comes first with statusCode 0, then the
        // key-up message.
        assertEquals(2, messages.size());
        JSONObject exit = new JSONObject(messages.get(0));
        assertEquals("key_intercept_exit", exit.getString("msgkey"));
        assertEquals(0, exit.getInt("statusCode"));
        JSONObject key = new JSONObject(messages.get(1));
        assertEquals("key_on_key_up", key.getString("msgkey"));
        assertEquals(4, key.getInt("keyCode"));

        // The zone id is sent as the string "7" but read back from deviceProperties as the number
        // 7.
        driver.call("OneSDKWrap", "setZoneId", "{\"zoneId\":\"7\"}");
        driver.call("OneSDKWrap", "login", "{}");
        // The last recorded session request is the one this login made.
        List<StubServer.Recorded> sessions = StubServer.requests(StubServer.ROUTE_GET_SESSION);
        assertEquals(7, sessions.get(sessions.size() - 1).json().getAsJsonObject("deviceProperties").get("zoneId").getAsInt());
        assertEquals("aqcs", driver.call("OneSDKWrap", "getAppCode", ""));
        // The same app code also appears as a path segment of the session request.
        assertTrue(sessions.get(sessions.size() - 1).path, sessions.get(sessions.size() - 1).path.startsWith("/appcode/aqcs/"));

        JSONObject sensor = new JSONObject((String) driver.call("OneSDKWrap", "getSensorProperties", ""));
        assertEquals("com.jalsania.aqcs.aqcssy.aligames", sensor.getString("gamepackageName"));
        assertEquals("9", sensor.getString("platformId"));
        assertEquals("1001", sensor.getString("dataAppId"));

        assertEquals(false, driver.call("OneSDKWrap", "isAutomatorEnabled", ""));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info changes the meta-data in place; the second call
        // answers true, so the flag is read again on each call rather than once at start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("bt_gautomator_enable", true);
        assertEquals(true, driver.call("OneSDKWrap", "isAutomatorEnabled", ""));
    }

    /** The transition overlay: a layout on the decor view that holds only the transition image. */
    private static View transition(ViewGroup decor) {
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            // The overlay is matched by shape: the first LinearLayout whose only child is an
            // ImageView. When none is found the method returns null, which the asserts treat as
            // hidden.
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() == 1
                    && ((LinearLayout) child).getChildAt(0) instanceof ImageView) {
                return child;
            }
        }
        return null;
    }
}
