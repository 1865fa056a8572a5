/*
 * Covers OneSDKWrap.openBrowserV2, which lays its page as a tagged view over the game's window
 * instead of starting an activity. The test walks one overlay through a subresource error, a
 * finished load and a close request from the page's nativeBridge. A second overlay never loads and
 * is removed after BrowserV2Service.WEB_TIME_OUT with a toast. An external open then only starts
 * an ACTION_VIEW intent. The test ends with an SDKDialog shown and dismissed on a worker thread.
 */
package com.jalsania.wrap;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvobex.onesdk.frame.browser.BrowserV2Service;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.jalsania.run.AppDriver;
import com.jalsania.sdk.common.utils.webview_v2.BaseJavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserV2Test {

    @Test
    public void openBrowserV2LaysThePageOverTheGameClosesOnTimeoutAndHandsExternalPagesOut() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        OneSDKWrap.openBrowserV2("{\"url\":\"http://127.0.0.1:18090/event\",\"useExternalBrowser\":false,\"hideNavBar\":true}");
        WebView page = driver.findView(WebView.class);
        assertEquals("http://127.0.0.1:18090/event", shadowOf(page).getLastLoadedUrl());
        // The page sits in the main activity's decor view under the BrowserV2RootLayout tag.
        assertNotNull(driver.mainActivity().getWindow().getDecorView().findViewWithTag("BrowserV2RootLayout"));
        // With hideNavBar:true there is no top bar, so its close button cannot be found.
        assertNull(driver.findView("webview_v2_top_bar_close_iv"));
        // An image of the page on a host that can't be reached leaves the page itself shown.
        page.getWebViewClient().onReceivedError(page, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1:18091/logo.png"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        driver.pageLoaded(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(driver.topDialog());
        ((BaseJavascriptInterface) shadowOf(page).getJavascriptInterface("nativeBridge"))
                .postMessage("{\"_action\":\"call\",\"_target\":\"close\"}");
        // The close call posted through nativeBridge takes effect after settling, and then no web
        // view remains.
        driver.settle();
        assertNull(driver.findView(WebView.class));

        driver.call("OneSDKWrap", "openBrowserV2", "{\"url\":\"http://127.0.0.1:18090/slow\",\"useExternalBrowser\":false,\"hideNavBar\":false}");
        assertNotNull(driver.findView(WebView.class));
        // Waiting the service's own timeout with no finished page removes the overlay and shows
        // the load-failure toast.
        driver.waitFor(BrowserV2Service.WEB_TIME_OUT);
        assertNull(driver.findView(WebView.class));
        assertEquals("网页加载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        driver.call("OneSDKWrap", "openBrowserV2", "{\"url\":\"http://127.0.0.1:18090/out\",\"useExternalBrowser\":true,\"hideNavBar\":false}");
        // useExternalBrowser:true adds no web view; the URL leaves as an ACTION_VIEW intent.
        assertNull(driver.findView(WebView.class));
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://127.0.0.1:18090/out", external.getDataString());

        // The page's loading dialog, shown and dismissed off the UI thread, goes away.
        SDKDialog dialog = new SDKDialog(driver.mainActivity());
        // Both calls run off the main thread. join makes sure both have returned before the looper
        // is settled and isShowing is read.
        Thread worker = new Thread(() -> {
            SDKDialog.showLoading(dialog);
            SDKDialog.dismissLoading(dialog);
        });
        worker.start();
        worker.join();
        driver.settle();
        assertFalse(dialog.isShowing());
    }
}
