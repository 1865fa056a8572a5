/*
 * Opens pages through OneSDKWrap.openBrowser. In the app, the page loads in BrowserActivity,
 * hidden behind a loading dialog until it finishes. Closing the page returns to MainActivity
 * without any message to the engine. With useExternalBrowser the URL goes out as an ACTION_VIEW
 * intent. A main-frame load error closes the page and shows the failure toast.
 */
package com.jalsania.wrap;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void openBrowserShowsThePageInTheAppOrHandsItToTheBrowserAndAFailedPageCloses() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        // The messages so far are drained, so the emptiness check after closing the page sees only
        // what this flow sent.
        driver.newMessages();

        driver.call("OneSDKWrap", "openBrowser", "{\"url\":\"http://127.0.0.1:18090/news\"}");
        assertEquals(BrowserActivity.class, driver.top().getClass());
        WebView page = driver.findView(WebView.class);
        assertEquals("http://127.0.0.1:18090/news", shadowOf(page).getLastLoadedUrl());
        // Until the load finishes, the web view stays GONE and a dialog covers it.
        assertEquals(View.GONE, page.getVisibility());
        assertNotNull(driver.topDialog());
        driver.pageLoaded(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertNull(driver.topDialog());
        driver.tap("webview_v2_top_bar_close_iv");
        assertEquals(MainActivity.class, driver.top().getClass());
        assertTrue(driver.newMessages().isEmpty());

        driver.call("OneSDKWrap", "openBrowser", "{\"url\":\"http://127.0.0.1:18090/news\",\"useExternalBrowser\":true}");
        // No activity of the app is pushed; the next intent started on the application is the view
        // intent for the URL.
        assertEquals(MainActivity.class, driver.top().getClass());
        Intent external = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://127.0.0.1:18090/news", external.getDataString());

        driver.call("OneSDKWrap", "openBrowser", "{\"url\":\"http://127.0.0.1:18090/gone\"}");
        page = driver.findView(WebView.class);
        // Uses the older error callback, which takes a code and the failing URL of the main page.
        // After settling, the activity is gone and the failure text is the latest toast.
        page.getWebViewClient().onReceivedError(page, -2, "net::ERR_CONNECTION_REFUSED", "http://127.0.0.1:18090/gone");
        driver.settle();
        assertEquals(MainActivity.class, driver.top().getClass());
        assertEquals("网页加载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
