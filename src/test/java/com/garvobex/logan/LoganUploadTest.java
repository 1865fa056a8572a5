/*
 * Checks two things about a Logan upload. First, a line logged through loganLogUnity is uploaded
 * and the server's task id comes back to the engine. Second, a shown result dialog uses a
 * transparent window background. Engine calls go through onEngineThread, which runs the call on a
 * thread named UnityMain, keeps any uncaught throwable, joins and settles the app. lines parses
 * the uploaded file one line at a time as JSON.
 */
package com.garvobex.logan;

import android.util.TypedValue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;
import com.jalsania.wrap.OneSDKWrap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoganUploadTest {

    @Test
    public void gameLogLineIsUploadedAndTheTaskIdReachesTheEngine() throws Exception {
        AppDriver app = AppDriver.start();
        app.tap("bt_btn_policy_agree");
        app.call("OneSDKWrap", "loganLogUnity", "{\"log\":\"boss fight lost\"}");

        assertNull(onEngineThread(app, () -> OneSDKWrap.loganUpload("{\"showDialog\":false}")));
        app.settleUntil(() -> app.lastMessage("key_sdk_upload_logan") != null);

        List<StubServer.Recorded> uploads = StubServer.requests(StubServer.ROUTE_LOGAN_UPLOAD);
        assertEquals(1, uploads.size());
        // Each line is a JSON object whose f field is its type and c its text; exactly one line of
        // type 1030 must hold the logged text.
        assertEquals(1, lines(uploads.get(0).body, "boss fight lost", 1030));
        JsonObject result = JsonParser.parseString(app.lastMessage("key_sdk_upload_logan")).getAsJsonObject();
        assertEquals(0, result.get("statusCode").getAsInt());
        // The task id must equal the data field of StubServer's answer to the upload.
        assertEquals(uploads.get(0).answerJson().get("data").getAsString(), result.get("taskId").getAsString());

        // shown, the result dialog has the alert's own theme
        assertNull(onEngineThread(app, () -> OneSDKWrap.loganUpload("{\"showDialog\":true}")));
        app.settleUntil(() -> StubServer.requests(StubServer.ROUTE_LOGAN_UPLOAD).size() == 2);
        TypedValue background = new TypedValue();
        app.topDialog().getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, false);
        // With resolveRefs false, data holds the referenced resource id, so it is compared with
        // the color's id, not a color value.
        assertEquals(android.R.color.transparent, background.data);
    }

    /** How many lines of a Logan file hold text in a line of the given type. */
    private static int lines(String file, String text, int type) {
        int count = 0;
        for (String line : file.split("\n")) {
            JsonObject json = JsonParser.parseString(line).getAsJsonObject();
            if (json.get("f").getAsInt() == type && json.get("c").getAsString().contains(text)) {
                count++;
            }
        }
        return count;
    }

    /** Runs an engine call on a thread of its own, as the engine does, then settles; returns what it threw. */
    private static Throwable onEngineThread(AppDriver app, Runnable call) throws InterruptedException {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread engine = new Thread(call, "UnityMain");
        // The handler keeps whatever the call threw; null means it returned normally, which the
        // callers assert.
        engine.setUncaughtExceptionHandler((t, e) -> thrown.set(e));
        engine.start();
        engine.join();
        app.settle();
        return thrown.get();
    }
}
