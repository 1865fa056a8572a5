/*
 * Checks that PackageUtilWrap reports a system feature set on the shadow package manager, and the
 * app's own package facts as JSON: package name, label, version name and code, and target SDK.
 */
package com.jalsania.wrap;

import android.content.pm.PackageManager;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilWrapTest {

    @Test
    public void featuresAndTheAppsOwnFactsReachTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        shadowOf(driver.mainActivity().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);

        // The feature is given by its full string, the value of FEATURE_NFC.
        assertEquals(true, driver.call("PackageUtilWrap", "hasSystemFeature", "{\"feature\":\"android.hardware.nfc\"}"));

        JSONObject app = new JSONObject((String) driver.call("PackageUtilWrap", "getAppBean", ""));
        assertEquals("com.jalsania.aqcs.aqcssy.aligames", app.getString("packageName"));
        assertEquals("aligames", app.getString("name"));
        assertEquals("100.100.100", app.getString("versionName"));
        assertEquals(100, app.getLong("versionCode"));
        assertEquals(34, app.getInt("targetSdkVersion"));
    }
}
