/*
 * Drives the app through three Logan upload outcomes and checks the result message each one sends
 * to the engine. The outcomes are a 502 from a local HTTP server, a failure while StubServer is
 * down, and a success followed at once by a refused repeat. The upload helper counts result
 * messages before calling loganUpload, settles until that count grows and parses the newest one,
 * so each step sees only its own result. The debug URL and the running StubServer are shared
 * between steps, so their order matters.
 */
package com.garvobex.logan;

import android.app.Dialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garvobex.logan.sdk.BtLoganManager;
import com.garvobex.sdk.base.ui.SDKDialog;
import com.jalsania.run.AppDriver;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoganUploadRulesTest {

    @Test
    public void aFailedUploadEndsAfterItsRetriesAndOneWithinTheServersLimitOfASuccessIsRefused() throws Exception {
        AppDriver app = AppDriver.start();
        app.tap("bt_btn_policy_agree");

        // An error page in answer ends as a failure too.
        HttpServer errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port; the handler answers every path with a 502 and
        // an HTML body, which the upload reports as statusCode 502.
        errorPage.createContext("/", exchange -> {
            byte[] html = "<html><body>502 Bad Gateway</body></html>".getBytes();
            exchange.sendResponseHeaders(502, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        errorPage.start();
        BtLoganManager.getInstance().setDebugUrl("http://127.0.0.1:" + errorPage.getAddress().getPort());
        assertEquals(502, upload(app).get("statusCode").getAsInt());
        errorPage.stop(0);
        // Clearing the debug URL sends later uploads back to StubServer.
        BtLoganManager.getInstance().setDebugUrl(null);

        // The game's activity is made anew; the next upload's loading dialog belongs to the new one.
        app.mainActivity().recreate();
        app.settle();
        StubServer.stop();
        JsonObject failed = upload(app);
        assertEquals(-1, failed.get("statusCode").getAsInt());
        assertEquals("日志上报失败，请稍后再试", failed.get("statusDesc").getAsString());
        assertNotNull(app.findView("日志上报失败，请稍后再试(-1)"));
        // reduce keeps the last SDKDialog shown, which is this upload's loading dialog; get throws
        // if none was shown.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SDKDialog).reduce((a, b) -> b).get();
        assertSame(app.mainActivity(), loading.getOwnerActivity());

        StubServer.start();
        assertEquals(0, upload(app).get("statusCode").getAsInt());
        JsonObject refused = upload(app);
        assertEquals(-1, refused.get("statusCode").getAsInt());
        assertEquals("日志上报过于频繁，请5分钟后再试", refused.get("statusDesc").getAsString());
        // Only the successful upload reached the route, so the refusal is decided without a
        // request.
        assertEquals(1, StubServer.requests(StubServer.ROUTE_LOGAN_UPLOAD).size());
    }

    private static JsonObject upload(AppDriver app) throws Exception {
        int before = results(app);
        app.call("OneSDKWrap", "loganUpload", "{}");
        // Counts are compared rather than checking for any result, since earlier uploads already
        // left messages with this key.
        app.settleUntil(() -> results(app) > before);
        assertTrue("no upload result", results(app) > before);
        return JsonParser.parseString(app.lastMessage("key_sdk_upload_logan")).getAsJsonObject();
    }

    private static int results(AppDriver app) {
        return (int) app.messages().stream().filter(m -> m.contains("\"msgkey\":\"key_sdk_upload_logan\"")).count();
    }
}
