/*
 * Tests UnityWebBridge's WebView commands by looking for a WebView among the main activity's decor
 * view children. An ftp url opens nothing. A page url opens at the given margins and size. The
 * page's nativeBridge interface sends messages to the engine, and callbackWebView loads a
 * javascript: url into the page. closeWebView removes the view, back goes back in the page's
 * history, and the bridge's own closeWebView removes the view too.
 */
package com.jalsania.android.webview.bridge.unity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalsania.android.webview.bridge.web.WebViewBridge;
import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityWebBridgeTest {

    private static final String PAGE = "http://127.0.0.1:18090/event/page";

    private AppDriver driver;

    private WebView openWebView() {
        // Only direct children of the decor view are scanned; a WebView nested deeper would not be
        // found.
        ViewGroup decor = (ViewGroup) driver.mainActivity().getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WebView) {
                return (WebView) decor.getChildAt(i);
            }
        }
        // Null means no WebView is open.
        return null;
    }

    @Test
    public void theGamesWebViewOpensTalksBothWaysGoesBackAndCloses() throws Exception {
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        driver.call("UnityWebBridge", "openWebView", "{\"url\":\"ftp://127.0.0.1/page\"}");
        assertNull(openWebView());

        driver.call("UnityWebBridge", "openWebView", "{\"url\":\"" + PAGE + "\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
        WebView webView = openWebView();
        assertNotNull(webView);
        ShadowWebView page = shadowOf(webView);
        assertEquals(PAGE, page.getLastLoadedUrl());
        // x and y become the left and top margins; width and height become the view's size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(200, params.height);

        ((WebViewBridge) page.getJavascriptInterface("nativeBridge")).postMessage("ready");
        // settle lets the posted delivery run before the message is read.
        driver.settle();
        JSONObject message = new JSONObject(driver.lastMessage(WebViewBridge.KEY_WEB_MESSAGE));
        assertEquals(0, message.getInt("statusCode"));
        assertEquals("ready", message.getString("statusDesc"));

        // paramJson's text is pasted in as the function's argument, giving
        // javascript:onGame({"gold":5}).
        driver.call("UnityWebBridge", "callbackWebView", "{\"callback\":\"onGame\",\"paramJson\":\"{\\\"gold\\\":5}\"}");
        assertEquals("javascript:onGame({\"gold\":5})", page.getLastLoadedUrl());

        driver.call("UnityWebBridge", "closeWebView", "{}");
        assertNull(openWebView());

        driver.call("UnityWebBridge", "openWebView", "{\"url\":\"" + PAGE + "\"}");
        webView = openWebView();
        // With history available, back goes back once in the page, keeps the view and doesn't
        // finish the activity.
        shadowOf(webView).setCanGoBack(true);
        driver.back();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals(webView, openWebView());
        assertFalse(driver.mainActivity().isFinishing());

        ((WebViewBridge) shadowOf(webView).getJavascriptInterface("nativeBridge")).closeWebView();
        driver.settle();
        assertNull(openWebView());
    }
}
