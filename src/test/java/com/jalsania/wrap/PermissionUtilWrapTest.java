/*
 * Follows the camera permission through PermissionUtilWrap's request flows in one sequence. The
 * steps cover a first denial, a rationale and then a permanent denial leading to a settings
 * dialog, a cancelled alwaysShowRationale prompt, and requestPermissionV2 with its own tips and a
 * settings shortcut. Grants and mixed answers for two permissions come after that. Results reach
 * the engine as key_permission_result messages, with statusCode 0 for granted and -1 for denied.
 * answer() stands in for the system's reply. The rationale flag is set before each answer, and in
 * the outcomes asserted here it decides whether a denial brings up the settings dialog.
 */
package com.jalsania.wrap;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilWrapTest {

    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    /**
     * Set at the start of the test and used by the helpers below.
     */
    private AppDriver driver;
    private MainActivity main;

    @Test
    public void requestsEndInTheEngineAndPermanentDenialsInTheSettings() throws Exception {
        driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        main = driver.mainActivity();
        driver.newMessages();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowPackageManager packages = shadowOf(main.getPackageManager());

        // Permissions are named without the android.permission. prefix.
        assertEquals(false, driver.call("PermissionUtilWrap", "checkPermission", "{\"permission\":\"CAMERA\"}"));

        // asked for the first time, the player denies; the system will ask again
        driver.call("PermissionUtilWrap", "requestPermission", "{\"permission\":\"CAMERA\",\"requestCode\":7}");
        // With the rationale flag true at the time of the answer, the denial counts as repeatable,
        // so no dialog follows.
        packages.setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(7, PERMISSION_DENIED);
        assertEquals("[" + result(7, "CAMERA", -1) + "]", driver.newMessages().toString());
        assertNull(driver.topDialog());

        // asked again: the rationale first, then the player denies for good
        driver.call("PermissionUtilWrap", "requestPermission", "{\"permission\":\"CAMERA\",\"requestCode\":8,\"rational\":\"The camera scans codes\"}");
        assertNotNull(driver.findView("The camera scans codes"));
        driver.tap("OK");
        // With the flag false, the denial counts as permanent, and the settings dialog appears
        // with the library's own texts.
        packages.setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(8, PERMISSION_DENIED);
        assertEquals("[" + result(8, "CAMERA", -1) + "]", driver.newMessages().toString());
        assertNotNull("the settings dialog has the library's own texts", driver.findView("Permissions Required"));
        driver.tap("Cancel");
        assertNull(driver.topDialog());

        // alwaysShowRationale shows the rationale first; Cancel there ends the request as denied
        // before the system is asked.
        driver.call("PermissionUtilWrap", "requestPermission", "{\"permission\":\"CAMERA\",\"requestCode\":9,\"rational\":\"Why\",\"alwaysShowRationale\":true}");
        assertNotNull(driver.findView("Why"));
        driver.tap("Cancel");
        assertEquals("[" + result(9, "CAMERA", -1) + "]", driver.newMessages().toString());

        driver.call("PermissionUtilWrap", "requestPermissionV2", "{\"permission\":\"CAMERA\",\"requestCode\":10,\"preRequestTips\":\"Before\","
                + "\"permanentlyDeniedTitle\":\"Camera off\",\"permanentlyDeniedTips\":\"Allow it in the settings\"}");
        assertNotNull(driver.findView("Before"));
        driver.tap("OK");
        answer(10, PERMISSION_DENIED);
        assertEquals("[" + result(10, "CAMERA", -1) + "]", driver.newMessages().toString());
        assertNotNull(driver.findView("Camera off"));
        assertNotNull(driver.findView("Allow it in the settings"));
        driver.tap("OK");
        // OK in the permanent-denial dialog opens the app details settings for this package.
        Intent settings = driver.startedOutside(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:" + main.getPackageName(), settings.getDataString());

        // in the settings the player allows the camera; then asks with notifications, allows the camera only
        app.grantPermissions(CAMERA);
        assertEquals(true, driver.call("PermissionUtilWrap", "checkPermission", "{\"permission\":\"CAMERA\"}"));
        // A permission already granted is answered at once with 0, with no system request and no
        // answer() call.
        driver.call("PermissionUtilWrap", "requestPermission", "{\"permission\":\"CAMERA\",\"requestCode\":11}");
        assertEquals("[" + result(11, "CAMERA", 0) + "]", driver.newMessages().toString());
        // The list may have a space after the comma; results come one per permission, in the order
        // asked.
        driver.call("PermissionUtilWrap", "requestPermission", "{\"permission\":\"CAMERA, POST_NOTIFICATIONS\",\"requestCode\":12}");
        packages.setShouldShowRequestPermissionRationale(NOTIFICATIONS, true);
        answer(12, PERMISSION_GRANTED, PERMISSION_DENIED);
        assertEquals("[" + result(12, "CAMERA", 0) + ", " + result(12, "POST_NOTIFICATIONS", -1) + "]",
                driver.newMessages().toString());

        // V2 with two permissions never asked: one dialog for both
        app.denyPermissions(CAMERA);
        // Cancelling V2's pre-request dialog gives a single result whose permission field is the
        // list exactly as passed.
        driver.call("PermissionUtilWrap", "requestPermissionV2", "{\"permission\":\"CAMERA,RECORD_AUDIO\",\"requestCode\":13,\"preRequestTips\":\"Before\"}");
        driver.tap("Cancel");
        assertNull(driver.topDialog());
        assertEquals("[" + result(13, "CAMERA,RECORD_AUDIO", -1) + "]", driver.newMessages().toString());

        // V2 on older Android, the camera denied: no success until the camera is asked for
        requestV2OnApi(30, "CAMERA,POST_NOTIFICATIONS");
        requestV2OnApi(30, "READ_MEDIA_IMAGES,CAMERA");
        requestV2OnApi(25, "POST_NOTIFICATIONS,CAMERA");
    }

    /**
     * Fakes SDK_INT only around the direct call and restores it in finally, so the rest of the
     * test sees the real level. Each case must post no message yet and must show the pre-request
     * dialog. Cancel then closes the dialog, and the message it sends is drained so the next case
     * starts empty.
     */
    private void requestV2OnApi(int sdkInt, String permissions) {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        try {
            PermissionUtilWrap.requestPermissionV2("{\"permission\":\"" + permissions + "\",\"requestCode\":14,\"preRequestTips\":\"Before\"}", main);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        driver.settle();
        assertEquals(sdkInt + " " + permissions, "[]", driver.newMessages().toString());
        assertNotNull(driver.findView("Before"));
        driver.tap("Cancel");
        driver.newMessages();
    }

    /** The system's answer to the last request, one result per permission asked. */
    private void answer(int requestCode, int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Checks the last request's code, and that it has one result per permission, so a mismatch
        // fails here and not later as a wrong message.
        assertEquals(requestCode, request.requestCode);
        assertEquals(results.length, request.requestedPermissions.length);
        main.onRequestPermissionsResult(requestCode, request.requestedPermissions, results);
        driver.settle();
    }

    /**
     * Messages are compared as text, so the field order here must match the order the wrap writes.
     */
    private static String result(int requestCode, String permission, int statusCode) {
        return "{\"msgkey\":\"key_permission_result\",\"requestCode\":" + requestCode + ",\"permission\":\""
                + permission + "\",\"statusCode\":" + statusCode + "}";
    }
}
