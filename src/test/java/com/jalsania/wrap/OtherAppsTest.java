/*
 * Checks the calls that hand the player to other apps, using Robolectric's queue of started
 * activities. joinQQGroup builds a deep link from a fixed prefix plus the given key. openMobileApp
 * opens the recall link when something resolves it and the download page otherwise.
 * isFromMobileApp compares against the referrer of the last new intent. The TapTap calls open a
 * review page or an update page, or report a cancel. Each check takes the next started intent
 * right after its call, so startup's intents are drained first.
 */
package com.jalsania.wrap;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsTest {

    /**
     * The key from the call's "url" field is appended after the trailing "k%3D".
     */
    private static final String QQ_GROUP = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr"
            + "%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";

    @Test
    public void qqGroupRecallAndTapTapStartTheOtherAppsOrTakeTheirFailurePaths() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();
        // Empties the queue of activities started during startup.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the calls below start is left
        }
        driver.newMessages();

        driver.call("OneSDKWrap", "joinQQGroup", "{\"url\":\"k42\"}");
        Intent qq = shadowOf(app).getNextStartedActivity();
        assertEquals(QQ_GROUP + "k42", qq.getDataString());
        // With no backGame field, the intent has no FLAG_ACTIVITY_NEW_TASK; with backGame false,
        // it has the flag.
        assertEquals(0, qq.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        driver.call("OneSDKWrap", "joinQQGroup", "{\"url\":\"k42\",\"backGame\":false}");
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        String recall = "{\"installParam\":\"otherapp://recall?from=game\",\"notInstallParam\":\"http://127.0.0.1:18090/download\"}";
        assertEquals(false, driver.call("OneSDKWrap", "openMobileApp", recall));
        assertEquals("http://127.0.0.1:18090/download", shadowOf(app).getNextStartedActivity().getDataString());
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.other.app";
        other.activityInfo.name = "com.other.app.Main";
        // Once a resolver is registered for exactly this link, the call returns true and opens the
        // link itself.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://recall?from=game")), other);
        assertEquals(true, driver.call("OneSDKWrap", "openMobileApp", recall));
        assertEquals("otherapp://recall?from=game", shadowOf(app).getNextStartedActivity().getDataString());

        assertEquals(false, driver.call("OneSDKWrap", "isFromMobileApp", "{\"sourcePackageName\":\"com.other.app\"}"));
        new Instrumentation().callActivityOnNewIntent(driver.mainActivity(), new Intent(Intent.ACTION_MAIN)
                .putExtra(Intent.EXTRA_REFERRER, Uri.parse("android-app://com.other.app")));
        assertEquals(true, driver.call("OneSDKWrap", "isFromMobileApp", "{\"sourcePackageName\":\"com.other.app\"}"));
        assertEquals(false, driver.call("OneSDKWrap", "isFromMobileApp", "{\"sourcePackageName\":\"com.third.app\"}"));

        driver.call("OneSDKWrap", "openReviewInTapTap", "{\"appId\":\"123\"}");
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taptap", review.getPackage());
        assertEquals("taptap://taptap.com/app?app_id=123&tab_name=review", review.getDataString());

        // Without the isOpenTaptapDebug meta-data, TapTap is unsupported; the update then starts
        // nothing and sends a cancel with statusCode 0.
        assertEquals(false, driver.call("OneSDKWrap", "isSupportTapTap", ""));
        driver.call("OneSDKWrap", "updateFromTapTap", "");
        assertNull(shadowOf(app).getNextStartedActivity());
        String cancel = driver.lastMessage("key_sdk_taptap_update_cancel");
        assertTrue(String.valueOf(cancel), cancel != null && cancel.contains("\"statusCode\":0"));
        driver.newMessages();

        // With the flag set, the update opens the market link in the com.taptap package and sends
        // no message.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("isOpenTaptapDebug", true);
        assertEquals(true, driver.call("OneSDKWrap", "isSupportTapTap", ""));
        driver.call("OneSDKWrap", "updateFromTapTap", "");
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taptap", update.getPackage());
        assertEquals("market://details?id=" + app.getPackageName(), update.getDataString());
        assertTrue(driver.newMessages().isEmpty());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent no
        // activity handles; the update then ends in exactly one cancel message.
        shadowOf(app).checkActivities(true);
        driver.call("OneSDKWrap", "updateFromTapTap", "");
        assertEquals(1, driver.newMessages().size());
        assertTrue(driver.lastMessage("key_sdk_taptap_update_cancel") != null);
    }
}
