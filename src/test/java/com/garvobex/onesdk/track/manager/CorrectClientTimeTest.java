/*
 * Puts the stub server's clock one hour ahead before the app starts. It then waits until
 * ZCTokenHelper holds a nonzero time difference and checks three things: the difference is within
 * 30 s of an hour, it equals CorrectClientTimeManager's value, and it came from exactly one
 * server-time request.
 */
package com.garvobex.onesdk.track.manager;

import com.garvobex.onesdk.frame.ZCTokenHelper;
import com.jalsania.run.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CorrectClientTimeTest {

    private static final long HOUR = 3_600_000;

    /** Runs before the application is created, whose start asks the server's time. */
    @BeforeClass
    public static void serverClockAnHourAhead() {
        System.setProperty("stubserver.clockOffsetMs", String.valueOf(HOUR));
        StubServer.start();
    }

    @Test
    public void theServerTimeDifferenceReachesZCTokenHelper() {
        // A difference of 0 counts as not yet set, so the driver settles until any other value
        // arrives.
        AppDriver.start().settleUntil(() -> ZCTokenHelper.INSTANCE.getTimeDiff() != 0);
        long diff = ZCTokenHelper.INSTANCE.getTimeDiff();
        assertTrue(String.valueOf(diff), Math.abs(diff - HOUR) < 30_000);
        assertEquals(CorrectClientTimeManager.getInstance().getTimeDifference(), diff);
        assertEquals(1, StubServer.requests(StubServer.ROUTE_SERVER_TIME).size());
    }
}
