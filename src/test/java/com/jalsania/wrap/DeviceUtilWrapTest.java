/*
 * Calls the DeviceUtilWrap entry points through the driver and compares their returns with what
 * the Robolectric environment holds. These cover CPU count and online state read from /sys, SDK
 * level, emulator detection, battery temperature, thermal state and headphone state. It then
 * starts headphone observation on MainActivity and plugs and unplugs a headset by sticky
 * broadcast, expecting a key_headphone_state message each time. After observation stops, no such
 * message may arrive.
 */
package com.jalsania.wrap;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilWrapTest {

    private static final String CPU_DIR = "/sys/devices/system/cpu";

    @Test
    public void deviceFactsAndHeadphoneChangesReachTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();

        // The expected core count is the number of cpuN entries in the host's
        // /sys/devices/system/cpu, and the online state is the trimmed text of its online file.
        // Both follow the machine the test runs on.
        assertEquals(new File(CPU_DIR).list((dir, name) -> name.matches("cpu[0-9]+")).length,
                driver.call("DeviceUtilWrap", "getCpuCoresNumber", ""));
        assertEquals(new String(Files.readAllBytes(new File(CPU_DIR, "online").toPath())).trim(),
                driver.call("DeviceUtilWrap", "getCpuOnlineStatus", ""));
        // Both calls here expect an empty string when the wrapper returns no value.
        assertEquals("", driver.call("DeviceUtilWrap", "getCpuCurFreq", "{}"));
        assertEquals("", driver.call("DeviceUtilWrap", "getCpuIndexOnlineStatus", "{\"cpuIndex\":\"1\"}"));
        assertEquals(35, driver.call("DeviceUtilWrap", "getAndroidSdkVersion", ""));

        // a tablet (no dialer) with a camera and a flash, on the robolectric build's own properties
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        assertEquals(false, driver.call("DeviceUtilWrap", "isEmulator", ""));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, false);
        // Removing the flash changes the inputs, yet the answer must stay false, so the result is
        // worked out once and reused.
        assertEquals("detected once", false, driver.call("DeviceUtilWrap", "isEmulator", ""));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 365));
        // The battery extra is in tenths of a degree: 365 becomes 36 by integer division, not 37
        // by rounding.
        assertEquals(36, driver.call("DeviceUtilWrap", "getTemperature", ""));
        shadowOf(app.getSystemService(PowerManager.class)).setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE);
        // THERMAL_STATUS_SEVERE is 3 in PowerManager, and it appears as the state in the returned
        // JSON text, with type 0.
        assertEquals("{\"type\": 0, \"state\": 3}", driver.call("DeviceUtilWrap", "getTemperatureState", ""));

        // With no output device set the answer is 0; a wired headphone among the output devices
        // gives 1.
        assertEquals(0, driver.call("DeviceUtilWrap", "checkHeadphoneState", ""));
        shadowOf(app.getSystemService(AudioManager.class)).setOutputDevices(Collections.singletonList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        assertEquals(1, driver.call("DeviceUtilWrap", "checkHeadphoneState", ""));

        DeviceUtilWrap.startObserveHeadphoneState(driver.mainActivity());
        // Draining the messages here keeps older ones out of the checks that follow.
        driver.newMessages();
        plug(driver, app, 1);
        assertEquals("{\"msgkey\":\"key_headphone_state\",\"state\":1}", driver.lastMessage("key_headphone_state"));
        plug(driver, app, 0);
        assertEquals("{\"msgkey\":\"key_headphone_state\",\"state\":0}", driver.lastMessage("key_headphone_state"));
        DeviceUtilWrap.stopObserveHeadphoneState(driver.mainActivity());
        driver.newMessages();
        plug(driver, app, 1);
        // After observation stops, a plug event must add no key_headphone_state message.
        assertFalse(driver.newMessages().toString().contains("key_headphone_state"));
    }

    private static void plug(AppDriver driver, Application app, int state) {
        // A sticky HEADSET_PLUG with the state extra is sent, and settling lets a registered
        // receiver handle it before the caller checks.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
        driver.settle();
    }
}
