/*
 * Tests the chooser grid that opens when the engine's share call names no platform, and
 * isShowShareButton, against which platform packages are installed. The shared ShareSteps starts
 * the app. AppDriver.install registers packages before any check. Each grid call shares, expects
 * no outcome yet, and reads the dialog's item labels. After that the test either backs out
 * (outcome -2) or taps an item, which sends to that package and gives outcome 0. Removing one
 * package hides its button, and a direct share to it then fails with -1 and opens no dialog.
 */
package com.garvobex.onesdk.share;

import android.app.AlertDialog;
import android.content.Intent;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.jalsania.run.AppDriver.install;
import static com.garvobex.onesdk.share.ShareSteps.read;
import static com.garvobex.onesdk.share.ShareSteps.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareGridTest {
    /**
     * Set in the test and read by the helpers below, so the helpers only work after the test body
     * assigns them.
     */
    private ShareSteps engine;
    private AppDriver app;

    @Test
    public void withoutAPlatformTheGridOffersTheInstalledPlatformsThatTakeTheType() throws Exception {
        engine = new ShareSteps();
        app = engine.app;
        // Both the share buttons and the grid depend on what is installed, so all three packages
        // go in before the first check.
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        install("com.ss.android.ugc.aweme");
        // With these three packages installed, isShowShareButton must answer false only for
        // sharePlatform 0 and true for 1 through 5; the message names the failing index.
        for (int platform = 0; platform <= 5; platform++) {
            assertEquals("platform " + platform, platform != 0, isShowShareButton("{sharePlatform:" + platform + "}"));
        }
        // A request with no sharePlatform at all still shows the button.
        assertEquals(true, isShowShareButton("{}"));

        // The grid lists only installed platforms that take the share type: four names for type 0,
        // three for type 1, one for type 3, and all five for type 2 with an image.
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone"), grid("{shareType:0,url:'http://127.0.0.1:18090/s'}"));
        // Each grid must be closed first, because grid reads whatever dialog is on top.
        dismiss();
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "QZone"), grid("{shareType:1,content:'C'}"));
        dismiss();
        assertEquals(Arrays.asList("Douyin"), grid("{shareType:3}"));
        dismiss();

        // write returns the absolute path, which the img field carries to the engine.
        String image = write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "shot.png"), "image bytes");
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone", "Douyin"), grid("{shareType:2,img:'" + image + "'}"));
        // Drains activities started so far, so sentTo later sees only the send caused by the tap.
        engine.lastSent();
        // Tapping a label sends to that platform and releases the outcome that grid held back.
        app.tap("QQ");
        assertEquals(Integer.valueOf(0), engine.outcome());
        assertEquals("image bytes", read(engine.sentTo("com.tencent.mobileqq", "image/*")));

        // Uninstalls one of the three packages on the shadow package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.ss.android.ugc.aweme");
        assertEquals(false, isShowShareButton("{sharePlatform:5}"));
        // With no app left for type 3, the share fails at once with -1 instead of waiting on a
        // grid.
        assertEquals(Integer.valueOf(-1), engine.share("{shareType:3}"));
        assertNull(app.topDialog());
    }

    private boolean isShowShareButton(String json) throws Exception {
        // Unboxes the engine call's result, so a null answer would throw here.
        return (Boolean) app.call("OneSDKWrap", "isShowShareButton", json);
    }

    /** Shares without a platform; the names the grid shows, before any outcome. */
    private List<String> grid(String json) throws Exception {
        // A null outcome shows the share is waiting on the player's choice; any code here would
        // mean it finished without the grid.
        assertNull(engine.share(json));
        List<String> names = new ArrayList<>();
        // The cast fails the test if the top dialog is not an AlertDialog list.
        for (CharSequence item : shadowOf((AlertDialog) app.topDialog()).getItems()) {
            names.add(item.toString());
        }
        return names;
    }

    private void dismiss() throws Exception {
        app.back();
        // Backing out of the grid must give exactly one -2 outcome and leave no dialog open.
        assertEquals(Integer.valueOf(-2), engine.outcome());
        assertNull(app.topDialog());
    }
}
