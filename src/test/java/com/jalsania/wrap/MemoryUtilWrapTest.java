/*
 * Feeds fixed memory values in through Robolectric shadows and checks that the three
 * MemoryUtilWrap calls report them. getMemoryInfo returns JSON built from
 * ActivityManager.MemoryInfo, getDebugMemoryStats returns a summary string built from process
 * memory, and getDebugPss returns a non-negative number. ProcessMemory replaces
 * getProcessMemoryInfo for the whole class through @Config.
 */
package com.jalsania.wrap;

import android.app.ActivityManager;
import android.os.Debug;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryUtilWrapTest.ProcessMemory.class)
public class MemoryUtilWrapTest {

    /** Robolectric's ActivityManager has no process memory (null); this one reports a small process. */
    @Implements(ActivityManager.class)
    public static class ProcessMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            // Values are in kB; the regex below expects 2048 kB as "java-heap=2mb" and 3072 kB as
            // "total-pss=3mb", that is, kB divided by 1024.
            info.dalvikPrivateDirty = 2048;
            info.dalvikPss = 3072;
            return new Debug.MemoryInfo[]{info};
        }
    }

    @Test
    public void memoryFactsReachTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1 GiB available out of 4 GiB total; lowMemory is left at its default false.
        info.availMem = 1L << 30;
        info.totalMem = 4L << 30;
        shadowOf(driver.mainActivity().getSystemService(ActivityManager.class)).setMemoryInfo(info);

        JSONObject memory = new JSONObject((String) driver.call("MemoryUtilWrap", "getMemoryInfo", ""));
        assertEquals(1L << 30, memory.getLong("availMem"));
        assertEquals(4L << 30, memory.getLong("totalMem"));
        assertFalse(memory.getBoolean("lowMemory"));

        String stats = (String) driver.call("MemoryUtilWrap", "getDebugMemoryStats", "");
        // Only java-heap and total-pss are pinned. The other summaries take any whole number
        // because they come from the shadow's defaults. Entries are separated by a comma and five
        // spaces.
        assertTrue(stats, stats.matches("\\{summary\\.java-heap=2mb, {5}summary\\.native-heap=\\d+mb, {5}summary\\.code=\\d+mb,"
                + " {5}summary\\.stack=\\d+mb, {5}summary\\.graphics=\\d+mb, {5}summary\\.private-other=\\d+mb,"
                + " {5}summary\\.system=\\d+mb, {5}summary\\.total-pss=3mb, {5}summary\\.total-swap=\\d+mb}"));
        assertTrue((Integer) driver.call("MemoryUtilWrap", "getDebugPss", "") >= 0);
    }
}
