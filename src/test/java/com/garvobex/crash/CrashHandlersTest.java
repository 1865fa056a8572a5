/*
 * Starts the app through AppDriver under Robolectric, crashes a background thread and checks the
 * whole crash path. The uncaught exception must be stored in the crash SharedPreferences, written
 * to the Logan files as a 1020 line, and passed on to the handler that was installed before the
 * app. A second BtCrashManager.init then plays the next start: the stored record must reach the
 * stub server's track route as event 500703 with its crashId, and the store must be emptied. The
 * helpers read these places directly, and the test waits with settleUntil instead of asserting
 * right after the crash.
 */
package com.garvobex.crash;

import android.app.Application;

import com.garvobex.crash.library.BtCrashManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsania.run.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlersTest {

    private static final AtomicReference<Throwable> passedOn = new AtomicReference<>();

    /** The platform's handler, there before the application is created. */
    @BeforeClass
    public static void platformHandler() {
        // Installed before AppDriver.start, so the app's handler finds it as the existing default
        // and can forward to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.set(e));
    }

    @Test
    public void uncaughtExceptionIsRecordedLoggedPassedOnAndSentOnTheNextStart() throws Exception {
        AppDriver app = AppDriver.start();
        app.tap("bt_btn_policy_agree");
        Application context = RuntimeEnvironment.getApplication();

        RuntimeException crash = new IllegalStateException("boss fight crashed");
        // Thrown on a thread other than the test thread, so it reaches the default uncaught
        // handler instead of failing the test itself.
        Thread game = new Thread(() -> {
            throw crash;
        }, "GameThread");
        game.start();
        // join returns once the thread has died, after its uncaught handler has returned. The
        // store and the log may still be written later, hence the wait below.
        game.join();
        String logged = "java.lang.IllegalStateException: boss fight crashed";
        app.settleUntil(() -> !crashStore(context).isEmpty() && loganLines(context).contains(logged));

        // assertSame requires the very exception object to be forwarded, not a wrapped or copied
        // one.
        assertSame(crash, passedOn.get());
        JsonArray records = JsonParser.parseString(crashStore(context)).getAsJsonArray();
        assertEquals(1, records.size());
        JsonObject record = records.get(0).getAsJsonObject();
        // The crash was thrown from a lambda defined in this class, so its stack trace, as stored,
        // names the test class.
        assertTrue(record.get("crashLog").getAsString().contains(getClass().getName()));
        assertTrue(loganLines(context).contains(logged));

        // Cleared so that only requests made after the simulated restart are counted.
        StubServer.clearRequests();
        BtCrashManager.getInstance().init(context);
        app.settleUntil(() -> !trackedCrashIds().isEmpty() && crashStore(context).isEmpty());
        assertEquals("", crashStore(context));
        assertTrue(trackedCrashIds().contains(record.get("crashId").getAsString()));
    }

    /** BtCrashUtil's store without storage permission. */
    private static String crashStore(Application context) {
        // Mode 0 is MODE_PRIVATE; a missing key reads as the empty string, which is also what the
        // test expects once the record has been sent.
        return context.getSharedPreferences("sp_file_crash", 0).getString("sp_key_crash", "");
    }

    /** The crash-type (1020) lines of the Logan files. */
    private static String loganLines(Application context) {
        StringBuilder lines = new StringBuilder();
        File[] files = new File(context.getExternalFilesDir(null), "BtLoganFile").listFiles();
        for (File file : files) {
            // Each line is one JSON object, with f as the log type and c as the logged text.
            for (String line : readLines(file)) {
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                if (json.get("f").getAsInt() == 1020) {
                    lines.append(json.get("c").getAsString());
                }
            }
        }
        return lines.toString();
    }

    private static List<String> readLines(File file) {
        try {
            return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wrapped as unchecked so loganLines and the conditions that call it need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Collects the crashIds of all 500703 events in every recorded track request, separated by
     * spaces, so contains can check a single id.
     */
    private static String trackedCrashIds() {
        StringBuilder ids = new StringBuilder();
        for (StubServer.Recorded r : StubServer.requests(StubServer.ROUTE_TRACK)) {
            for (JsonElement event : r.json().getAsJsonArray("events")) {
                JsonObject e = event.getAsJsonObject();
                if ("500703".equals(e.get("eventId").getAsString())) {
                    ids.append(e.getAsJsonObject("properties").get("crashId").getAsString()).append(' ');
                }
            }
        }
        return ids.toString();
    }
}
