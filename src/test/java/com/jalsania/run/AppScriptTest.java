/*
 * Plays the example engine script through AppScript.play, captures everything it prints in a UTF-8
 * buffer, and checks the transcript. The first activity started must be the permission screen, and
 * each SDK flow (init, login, pay, logout) must get an engine reply carrying its status code. The
 * transcript must end with the finishing main activity. assertEngineGot cuts out the block that
 * follows one echoed script line and looks there for a single engine line holding every expected
 * fragment.
 */
package com.jalsania.run;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppScriptTest {

    @Test
    public void exampleScriptPassesThePolicyAndGetsEachFlowsMessage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer at once, and the same UTF-8 charset
        // is used to decode the buffer afterwards.
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        AppScript.play(Files.readAllLines(Paths.get("examples/engine-script.txt"), StandardCharsets.UTF_8), out);
        String printed = bytes.toString("UTF-8");

        assertTrue(printed, printed.startsWith("started: PermissionHelperActivity"));
        assertEngineGot(printed, "tap bt_btn_policy_agree", "\"msgkey\":\"key_sdk_init\"", "\"statusCode\":0");
        assertEngineGot(printed, "OneSDKWrap.login", "\"msgkey\":\"key_sdk_login\"", "\"statusCode\":0", "\"sessionId\":\"bts");
        // Pay is expected to answer with status -36, not 0. Each flow is matched only inside its
        // own block, so a success printed for another flow cannot satisfy this check.
        assertEngineGot(printed, "OneSDKWrap.pay", "\"msgkey\":\"key_sdk_pay\"", "\"statusCode\":-36");
        assertEngineGot(printed, "OneSDKWrap.logout", "\"msgkey\":\"key_sdk_logout\"", "\"statusCode\":0");
        assertTrue(printed, printed.trim().endsWith("top: MainActivity (finishing)"));
    }

    /** The output of the script line starting with line holds an engine message with all parts. */
    private static void assertEngineGot(String printed, String line, String... parts) {
        // The block runs from the echoed "> line" up to the next echoed script line, or to the end
        // of the output for the last one; for "OneSDKWrap.pay" it stops just before ">
        // OneSDKWrap.logout". If the line was never echoed, from is -1 and substring throws
        // instead of reaching the assertion message.
        int from = printed.indexOf("> " + line);
        int to = printed.indexOf("\n> ", from + 1);
        String block = printed.substring(from, to < 0 ? printed.length() : to);
        for (String message : block.split("\n")) {
            // All fragments must occur in the same engine line. Fragments spread over several
            // lines of the block do not count.
            if (message.trim().startsWith("engine <- ") && java.util.Arrays.stream(parts).allMatch(message::contains)) {
                return;
            }
        }
        throw new AssertionError("no engine message with " + String.join(", ", parts) + " after " + line + ":\n" + block);
    }
}
