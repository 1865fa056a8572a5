/*
 * Checks that configuration changes passed to MainActivity.onConfigurationChanged reach the engine
 * as key_sdk_screen_changed messages, and that only the last change of a quick burst is sent.
 * sizes joins the received messages into a "WxH, WxH" string, so one assert checks both the count
 * and each size. The wrap waits using System.nanoTime, so the package is instrumented to let
 * idleFor advance that clock.
 */
package com.jalsania.wrap;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Looper;

import com.jalsania.run.AppDriver;
import com.jalsania.unity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wrap measures the delay with System.nanoTime, which follows the looper's clock only in instrumented code. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jalsania.wrap")
public class FoldingFeatureWrapTest {

    @Test
    public void theLastScreenChangeOfABurstReachesTheEngine() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        MainActivity main = driver.mainActivity();
        Point screen = new Point();
        main.getWindowManager().getDefaultDisplay().getRealSize(screen);
        driver.newMessages();

        // The first change is a copy of the current configuration; even with nothing different it
        // still reports the real display size.
        Configuration config = new Configuration(main.getResources().getConfiguration());
        main.onConfigurationChanged(config);
        driver.settle();
        assertEquals(screen.x + "x" + screen.y, sizes(driver.newMessages()));

        shadowOf(main).setInMultiWindowMode(true);
        // In multi-window mode the size comes from dp and density: 500 dp × 320/160 = 1000 wide,
        // 300 × 2 = 600 high.
        config.screenWidthDp = 400;
        config.screenHeightDp = 300;
        config.densityDpi = 320;
        main.onConfigurationChanged(config);
        // The second change arrives 300 ms after the first, and the assert expects only 1000x600.
        // A change that comes within this time replaces the one still pending, so 800x600 is never
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        config.screenWidthDp = 500;
        main.onConfigurationChanged(config);
        driver.settle();
        assertEquals("1000x600", sizes(driver.newMessages()));
    }

    private static String sizes(List<String> messages) throws Exception {
        StringBuilder sizes = new StringBuilder();
        for (String message : messages) {
            JSONObject json = new JSONObject(message);
            assertEquals("key_sdk_screen_changed", json.getString("msgkey"));
            assertEquals(0, json.getInt("statusCode"));
            // A separator is written only between entries, so an empty list gives "".
            sizes.append(sizes.length() == 0 ? "" : ", ").append(json.getInt("screenWidth")).append('x').append(json.getInt("screenHeight"));
        }
        return sizes.toString();
    }
}
