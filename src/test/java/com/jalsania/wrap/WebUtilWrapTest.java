/*
 * Checks that WebUtilWrap.openUrl hands the URL to an outside app as an ACTION_VIEW intent, with
 * the URL unchanged.
 */
package com.jalsania.wrap;

import android.content.Intent;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WebUtilWrapTest {

    @Test
    public void openUrlOpensThePageInTheBrowser() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        driver.call("WebUtilWrap", "openUrl", "{\"url\":\"http://127.0.0.1:18090/notice?id=1\"}");
        Intent view = driver.startedOutside(Intent.ACTION_VIEW);
        // Exact match, so the port, path and query string must all reach the intent unchanged.
        assertEquals("http://127.0.0.1:18090/notice?id=1", view.getDataString());
    }
}
