/*
 * Checks ViewUtilWrap against the running main activity: getSafeArea is expected to report the
 * whole real display as JSON with left and top at zero, and setLayoutParam resizes the player, the
 * first child of the content view, to the numbers given or to fill the content view when the width
 * is not a number.
 */
package com.jalsania.wrap;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.jalsania.run.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ViewUtilWrapTest {

    @Test
    public void safeAreaIsTheScreenAndThePlayerTakesTheSizeTheEngineSets() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        ViewGroup content = driver.mainActivity().findViewById(android.R.id.content);
        // The player is taken as the first child of android.R.id.content.
        View player = content.getChildAt(0);

        Point screen = new Point();
        driver.mainActivity().getWindowManager().getDefaultDisplay().getRealSize(screen);
        JSONObject safe = new JSONObject((String) driver.call("ViewUtilWrap", "getSafeArea", ""));
        // getRealSize includes the system bars, so a 1080 by 1920 display would have to give "0 0
        // 1080 1920".
        assertEquals("0 0 " + screen.x + " " + screen.y,
                safe.getInt("left") + " " + safe.getInt("top") + " " + safe.getInt("right") + " " + safe.getInt("bottom"));

        driver.call("ViewUtilWrap", "setLayoutParam", "{\"width\":200,\"height\":100}");
        // The sizes are read as soon as the call returns, so the new layout must already be
        // applied by then.
        assertEquals(200, player.getWidth());
        assertEquals(100, player.getHeight());
        // A width that is not a number makes the player fill the content view on both axes,
        // including the height that was not given.
        driver.call("ViewUtilWrap", "setLayoutParam", "{\"width\":\"wide\"}");
        assertEquals(content.getWidth(), player.getWidth());
        assertEquals(content.getHeight(), player.getHeight());
    }
}
