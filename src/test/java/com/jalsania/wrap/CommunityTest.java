/*
 * Follows OneSDKWrap.openCommunity. The forum page loads over the game behind a dialog, answers a
 * nativeBridge get for sensorProperties by calling the named JavaScript callback, and closes on a
 * close call without messaging the engine. A second open that never finishes is removed after 15
 * seconds, and the engine gets key_sdk_open_community_fail with status 3005.
 */
package com.jalsania.wrap;

import android.view.View;
import android.webkit.WebView;

import com.jalsania.run.AppDriver;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Test
    public void openCommunityShowsTheForumOverTheGameAndATimeoutReachesTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        driver.newMessages();

        driver.call("OneSDKWrap", "openCommunity", "{\"url\":\"http://127.0.0.1:18090/forum\"}");
        WebView page = driver.findView(WebView.class);
        assertEquals("http://127.0.0.1:18090/forum", shadowOf(page).getLastLoadedUrl());
        assertNotNull(driver.topDialog());
        driver.pageLoaded(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(driver.topDialog());

        ((BaseJavascriptInterface) shadowOf(page).getJavascriptInterface("nativeBridge"))
                .postMessage("{\"_action\":\"get\",\"_target\":\"sensorProperties\",\"_cb\":\"onSensor\"}");
        // _cb names the page function to call back. The reply arrives as
        // javascript:onSensor('{...}') carrying the properties JSON, which must include the
        // package name checked below.
        driver.settle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:onSensor('{") && js.contains("com.jalsania.aqcs.aqcssy.aligames"));

        ((BaseJavascriptInterface) shadowOf(page).getJavascriptInterface("nativeBridge"))
                .postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        driver.settle();
        assertNull(driver.findView(WebView.class));
        assertTrue(driver.newMessages().isEmpty());

        driver.call("OneSDKWrap", "openCommunity", "{\"url\":\"http://127.0.0.1:18090/forum\"}");
        assertNotNull(driver.findView(WebView.class));
        // After 15 000 ms with no finished page, both the removal of the page and the failure
        // message are expected.
        driver.waitFor(15_000);
        assertNull(driver.findView(WebView.class));
        String failed = driver.lastMessage("key_sdk_open_community_fail");
        // String.valueOf keeps the failure message readable when no message arrived and failed is
        // null.
        assertTrue(String.valueOf(failed), failed != null && failed.contains("\"statusCode\":3005"));
    }
}
