/*
 * Tests NoticeBoardWrap's notice board. With no url, no WebViewDialog appears. With a url, a
 * WebViewDialog loads it and never allows mixed content. A second url hides the first dialog and
 * loads in a new one. The page's WebView is paused and resumed along with the main activity, and
 * the back button closes the board and destroys the page. page finds the WebView by its id's
 * resource name in the dialog's package.
 */
package com.jalsania.notice;

import android.app.Dialog;
import android.app.Instrumentation;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalsania.run.AppDriver;
import com.jalsania.sdk.common.utils.webview.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeBoardWrapTest {

    private static final String BOARD = "com.jalsania.notice.NoticeBoardWrap";
    private static final String NEWS = "http://127.0.0.1:18090/notice/news.html";
    private static final String EVENT = "http://127.0.0.1:18090/notice/event.html";

    private static WebView page(Dialog board) {
        // getIdentifier returns 0 for an unknown name, so findViewById then gives null.
        return board.findViewById(board.getContext().getResources()
                .getIdentifier("bt_full_screen_weiview", "id", board.getContext().getPackageName()));
    }

    @Test
    public void theBoardShowsTheEnginesPageOverTheGamePausesWithItAndThePlayerClosesIt() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");

        driver.call(BOARD, "showNoticeBoard", "{}");
        assertFalse(driver.topDialog() instanceof WebViewDialog);

        driver.call(BOARD, "showNoticeBoard", "{\"url\":\"" + NEWS + "\"}");
        Dialog news = driver.topDialog();
        assertTrue(news instanceof WebViewDialog);
        assertEquals(NEWS, shadowOf(page(news)).getLastLoadedUrl());
        assertEquals("no plain-http content in a secure page", WebSettings.MIXED_CONTENT_NEVER_ALLOW,
                page(news).getSettings().getMixedContentMode());

        driver.call(BOARD, "showNoticeBoard", "{\"url\":\"" + EVENT + "\"}");
        // Opening another page hides the earlier board, so only one is showing.
        assertFalse(news.isShowing());
        Dialog event = driver.topDialog();
        WebView eventPage = page(event);
        assertEquals(EVENT, shadowOf(eventPage).getLastLoadedUrl());

        Instrumentation instrumentation = new Instrumentation();
        // Pausing the main activity must pause the board's WebView, with no resume yet.
        instrumentation.callActivityOnPause(driver.mainActivity());
        assertTrue(shadowOf(eventPage).wasOnPauseCalled());
        assertFalse(shadowOf(eventPage).wasOnResumeCalled());
        instrumentation.callActivityOnResume(driver.mainActivity());
        assertTrue(shadowOf(eventPage).wasOnResumeCalled());

        // The back button closes the board and destroys its WebView, leaving no dialog.
        driver.tap("bt_full_screen_weiview_back");
        assertNull(driver.topDialog());
        assertTrue(shadowOf(eventPage).wasDestroyCalled());
    }
}
