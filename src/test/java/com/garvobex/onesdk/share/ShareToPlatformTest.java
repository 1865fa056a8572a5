/*
 * Tests shares sent straight to a named platform. Before any package is installed, a share returns
 * -1 and starts nothing. Once packages are installed, each valid type and platform pair starts one
 * ACTION_SEND intent to a single package and returns 0. The test reads back that intent's text or
 * stream through ShareSteps. Type and platform pairs that don't match return -1 and send nothing.
 * The last share returns null until an onActivityResult with Platform.REQUEST_CODE_SHARE arrives
 * on the main activity, and only then does the engine get its outcome.
 */
package com.garvobex.onesdk.share;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.sharesdk.framework.Platform;

import static com.jalsania.run.AppDriver.install;
import static com.garvobex.onesdk.share.ShareSteps.read;
import static com.garvobex.onesdk.share.ShareSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareToPlatformTest {

    @Test
    public void eachShareTypeGoesToThePlatformAppAndTheEngineGetsTheOutcome() throws Exception {
        ShareSteps engine = new ShareSteps();
        Application ctx = RuntimeEnvironment.getApplication();
        // The image sits in the files dir and the video in the cache dir; both are read back
        // through the content resolver, so the share provider must serve each location.
        String image = write(new File(ctx.getFilesDir(), "shot.png"), "image bytes");
        String video = write(new File(ctx.getCacheDir(), "clip.mp4"), "video bytes");
        // The same web request is used before and after the installs, so the only change between
        // the -1 and the 0 outcome is which packages are present.
        String web = "{shareType:0,sharePlatform:1,title:'T',content:'C',url:'http://127.0.0.1:18090/s'}";

        assertEquals(Integer.valueOf(-1), engine.share(web));
        assertNull(engine.lastSent());

        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.ss.android.ugc.aweme");

        assertEquals(Integer.valueOf(0), engine.share(web));
        // sentTo drains the started activities and checks the last one's package, action and MIME
        // type.
        Intent sent = engine.sentTo("com.tencent.mm", "text/plain");
        // For type 0 the text is title, content and url joined by newlines: "T", "C" and the url
        // give "T\nC\n" plus the url.
        assertEquals("T\nC\nhttp://127.0.0.1:18090/s", sent.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Integer.valueOf(0), engine.share("{shareType:1,sharePlatform:4,title:'T',content:'C'}"));
        // For type 1 only the content goes into EXTRA_TEXT; the title 'T' is dropped.
        assertEquals("C", engine.sentTo("com.tencent.mobileqq", "text/plain").getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Integer.valueOf(0), engine.share("{shareType:2,sharePlatform:3,img:'" + image + "'}"));
        assertEquals("image bytes", read(engine.sentTo("com.tencent.mobileqq", "image/*")));

        assertEquals(Integer.valueOf(0), engine.share("{shareType:3,sharePlatform:5,img:'" + video + "',carryTopic:'tag'}"));
        sent = engine.sentTo("com.ss.android.ugc.aweme", "video/*");
        assertEquals("video bytes", read(sent));
        // The stream uri's authority is the app's package name plus BTSHARE_FILE_PROVIDER_SUFFIX.
        assertEquals(ctx.getPackageName() + ShareManager.BTSHARE_FILE_PROVIDER_SUFFIX,
                ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // carryTopic 'tag' becomes the text "#tag".
        assertEquals("#tag", sent.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(Integer.valueOf(-1), engine.share("{shareType:1,sharePlatform:3,content:'C'}"));
        assertEquals(Integer.valueOf(-1), engine.share("{shareType:0,sharePlatform:5,url:'http://127.0.0.1:18090/s'}"));
        assertEquals(Integer.valueOf(-1), engine.share("{shareType:3,sharePlatform:2,img:'" + video + "'}"));
        // Drains the started activities and finds none, so none of the three mismatched shares
        // launched anything.
        assertNull(engine.lastSent());

        install("com.sina.weibo");
        // The share to sharePlatform 0 returns null: the intent goes out, but the outcome waits
        // for the activity result.
        assertNull(engine.share("{shareType:1,sharePlatform:0,content:'C'}"));
        assertEquals("C", engine.sentTo("com.sina.weibo", "text/plain").getStringExtra(Intent.EXTRA_TEXT));
        // Delivers a cancelled result with the share request code to the main activity, as if the
        // player backed out of the platform app.
        shadowOf(engine.app.mainActivity()).callOnActivityResult(Platform.REQUEST_CODE_SHARE, Activity.RESULT_CANCELED, null);
        // settle lets the work the result triggers run, so the outcome message is there to read.
        engine.app.settle();
        assertEquals(Integer.valueOf(-2), engine.outcome());
    }
}
