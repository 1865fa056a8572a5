/*
 * Lists asset folders through AssetsUtil.getFilesFromAssets. For each callback it records whether
 * it ran on the main looper and the entries it received, sorted so the result does not depend on
 * listing order.
 */
package com.jalsania.unity.util;

import android.os.Looper;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AssetsUtilTest {

    @Test
    public void theEntriesOfAnAssetFolderReachTheListenerOnTheMainThread() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        List<String> results = new ArrayList<>();
        AssetsUtilListener listener = files -> {
            // The entries are sorted in a copy, so the array handed to the listener stays as it
            // was.
            String[] sorted = files.clone();
            Arrays.sort(sorted);
            results.add((Looper.myLooper() == Looper.getMainLooper() ? "main " : "other ") + Arrays.toString(sorted));
        };

        AssetsUtil.getFilesFromAssets(driver.mainActivity(), "oneplugin", listener);
        driver.settle();
        // An empty folder name is expected to produce an empty list, still delivered on the main
        // thread.
        AssetsUtil.getFilesFromAssets(driver.mainActivity(), "", listener);
        driver.settle();
        assertEquals(Arrays.asList("main [gdt.onepluginconf, reyun.onepluginconf, toutiao.onepluginconf]", "main []"), results);
    }
}
