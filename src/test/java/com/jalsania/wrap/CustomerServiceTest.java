/*
 * Logs in first so a session id exists, then opens the two customer-service pages through
 * OneSDKWrap and checks the URL each web view loaded. The AI page in BrowserActivity carries the
 * session id as token, plus role name, server id and game id as query parameters. The v2 page in
 * CustomerV2Activity carries only a numeric timestamp. Each page is closed from its top-bar button
 * back to MainActivity.
 */
package com.jalsania.wrap;

import android.net.Uri;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.frame.customer.CustomerV2Activity;
import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {

    @Test
    public void customerServicePagesOpenWithThePlayersSessionAndRole() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        driver.call("OneSDKWrap", "login", "{}");
        String sessionId = new JSONObject(driver.lastMessage("key_sdk_login")).getString("sessionId");

        driver.call("OneSDKWrap", "openAiCustomerService", "{\"roleName\":\"Hero One\",\"serverId\":\"s1\"}");
        assertEquals(BrowserActivity.class, driver.top().getClass());
        Uri ai = Uri.parse(shadowOf(driver.findView(WebView.class)).getLastLoadedUrl());
        // Scheme, authority and path are joined so the base URL is compared apart from the query.
        // The query parameters are then checked one by one, whatever their order.
        assertEquals("http://127.0.0.1:18090/customer/ai", ai.getScheme() + "://" + ai.getAuthority() + ai.getPath());
        assertEquals(sessionId, ai.getQueryParameter("token"));
        assertEquals("Hero One", ai.getQueryParameter("roleName"));
        assertEquals("s1", ai.getQueryParameter("serverId"));
        assertEquals("1001", ai.getQueryParameter("gameId"));
        driver.tap("webview_v2_top_bar_close_iv");
        assertEquals(MainActivity.class, driver.top().getClass());

        // Called with an empty argument string. The timestamp varies with each call, so only its
        // digits are matched.
        driver.call("OneSDKWrap", "openIntelligentCustomer", "");
        assertEquals(CustomerV2Activity.class, driver.top().getClass());
        String v2 = shadowOf(driver.findView(WebView.class)).getLastLoadedUrl();
        assertTrue(v2, v2.matches("http://127\\.0\\.0\\.1:18090/customer/v2\\?timestamp=\\d+"));
        driver.tap("webview_v2_top_bar_close_iv");
        assertEquals(MainActivity.class, driver.top().getClass());
    }
}
