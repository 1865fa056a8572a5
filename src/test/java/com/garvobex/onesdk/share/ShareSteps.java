package com.garvobex.onesdk.share;

import android.content.Intent;
import android.net.Uri;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The engine's share calls and the platform apps around the started app, for the share tests. */
class ShareSteps {
    final AppDriver app;

    /** Starts the app, agrees to the policy, and forgets the activities started so far. */
    ShareSteps() {
        app = AppDriver.start();
        app.tap("bt_btn_policy_agree");
        lastSent();
    }

    /** The engine's share call; the statusCode of the key_sdk_share message it got, or null. */
    Integer share(String json) throws Exception {
        app.newMessages();
        app.call("OneSDKWrap", "share", json);
        return outcome();
    }

    Integer outcome() throws Exception {
        Integer code = null;
        for (String message : app.newMessages()) {
            JSONObject json = new JSONObject(message);
            if ("key_sdk_share".equals(json.optString("msgkey"))) {
                assertNull("one outcome per share", code);
                code = json.getInt("statusCode");
            }
        }
        return code;
    }

    /** The activity started last since the previous call, or null. */
    Intent lastSent() {
        Intent last = null;
        for (Intent next; (next = shadowOf(app.mainActivity()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    Intent sentTo(String pkg, String type) {
        Intent sent = lastSent();
        assertEquals(pkg, sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(type, sent.getType());
        return sent;
    }

    static String read(Intent sent) throws Exception {
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String write(File file, String content) throws Exception {
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.getAbsolutePath();
    }
}
