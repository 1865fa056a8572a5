/*
 * The first test opens the privacy and protocol pages through OneSDKWrap. It checks that
 * BrowserActivity loads a URL with the expected prefix and a gameId and platformId suffix, and
 * that closing each page sends exactly one message naming the page that closed. The second test
 * checks that RichTextUtil.genRichTextWithSpanTag puts a ClickableSpan over a named text where it
 * appears in the HTML, and adds no span for a name the text lacks.
 */
package com.jalsania.wrap;

import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.activity.BrowserActivity;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextData;
import com.garvobex.onesdk.frame.eneity.sdk.RichTextUrlData;
import com.garvobex.onesdk.frame.utils.RichTextUtil;
import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivacyViewTest {

    @Test
    public void policyPagesShowTheirUrlsAndClosingEachTellsTheEngineWhichClosed() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        assertEquals("隐私保护指引", driver.call("OneSDKWrap", "getPrivacyName", ""));
        assertEquals("用户服务协议", driver.call("OneSDKWrap", "getProtocolName", ""));
        driver.newMessages();

        driver.call("OneSDKWrap", "showPrivacyView", "");
        // The URL's t value varies, so only the start up to "?t=" and the fixed query end are
        // checked.
        assertPolicyPage(driver, "http://127.0.0.1:18090/policy/platform/debug/privacy.html?t=");
        driver.tap("webview_v2_top_bar_close_iv");
        // Closing returns to MainActivity before the message is read.
        assertEquals(MainActivity.class, driver.top().getClass());
        List<String> messages = driver.newMessages();
        assertEquals(messages.toString(), 1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("\"msgkey\":\"key_sdk_close_privacy\""));
        assertTrue(messages.get(0), messages.get(0).contains("\"statusCode\":0"));

        driver.call("OneSDKWrap", "showProtocolView", "");
        assertPolicyPage(driver, "http://127.0.0.1:18090/policy/platform/debug/protocol.html?t=");
        driver.tap("webview_v2_top_bar_close_iv");
        messages = driver.newMessages();
        assertEquals(messages.toString(), 1, messages.size());
        assertTrue(messages.get(0), messages.get(0).contains("\"msgkey\":\"key_sdk_close_protocol\""));
    }

    @Test
    public void richTextLinksEachNamedTextWhereItStandsAndSkipsANameNotInTheText() {
        // The driver is started only for the app environment; no policy agreement is needed to
        // build rich text.
        AppDriver.start();
        RichTextData data = new RichTextData();
        // The linked name contains parentheses and sits inside a span tag.
        data.htmlText = "Please read the <span>Privacy Policy (v2)</span>.";
        data.urls = new ArrayList<>();
        for (String name : new String[]{"Privacy Policy (v2)", "User Agreement"}) {
            RichTextUrlData link = new RichTextUrlData();
            link.name = name;
            link.url = "http://127.0.0.1:18090/policy";
            data.urls.add(link);
        }
        SpannableStringBuilder text = RichTextUtil.genRichTextWithSpanTag(data);
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // "User Agreement" does not occur in the text, so only one link exists; it covers exactly
        // "Privacy Policy (v2)".
        assertEquals(1, links.length);
        assertEquals("Privacy Policy (v2)", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    private static void assertPolicyPage(AppDriver driver, String urlStart) {
        assertEquals(BrowserActivity.class, driver.top().getClass());
        String url = shadowOf(driver.findView(WebView.class)).getLastLoadedUrl();
        // gameId 1001 and platformId 9 are the same dataAppId and platformId that
        // getSensorProperties reports.
        assertTrue(url, url.startsWith(urlStart) && url.endsWith("&gameId=1001&platformId=9"));
    }
}
