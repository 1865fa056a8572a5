/*
 * Walks the local notification cycle with Robolectric's alarm and notification shadows.
 * startSchedule takes a JSON list, arms an RTC_WAKEUP alarm for each future entry and returns how
 * many it armed. Firing an alarm posts the matching notification. clearNotificationBar removes it.
 * startSchedule with null arms the kept schedule again. Input that is not JSON arms nothing and
 * leaves no alarms.
 */
package com.jalsania.wrap;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.jalsania.run.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationLocalWrapTest {

    @Test
    public void theEnginesScheduleIsArmedPostedWhenDueKeptAndCleared() throws Exception {
        AppDriver driver = AppDriver.start();
        driver.tap("bt_btn_policy_agree");
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        long now = System.currentTimeMillis();
        // Three entries: id 7 due in one minute, id 8 one second ago, id 9 in two minutes. Only 7
        // and 9 lie ahead, hence the count 2.
        String schedule = "{\"notifications\":["
                + "{\"id\":7,\"title\":\"Energy\",\"content\":\"Your energy is full\",\"time\":" + (now + 60_000) + "},"
                + "{\"id\":8,\"title\":\"Past\",\"content\":\"gone\",\"time\":" + (now - 1_000) + "},"
                + "{\"id\":9,\"title\":\"Boss\",\"content\":\"The boss is back\",\"time\":" + (now + 120_000) + "}]}";

        assertEquals(2, driver.call("NotificationLocalWrap", "startSchedule", schedule));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The next alarm is the earliest one, id 7 at now + 60000.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.type);
        assertEquals(now + 60_000, first.triggerAtTime);

        // settle lets the posting work queued by the alarm run before the bar is read.
        alarms.fireAlarm(first);
        driver.settle();
        assertEquals(1, bar.size());
        // The notification id is the schedule's id, with title and content as its title and text.
        Notification posted = bar.getNotification(7);
        assertEquals("Energy", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", posted.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(posted.contentIntent != null);

        driver.call("NotificationLocalWrap", "clearNotificationBar", "");
        assertEquals(0, bar.size());

        // each start of the main activity arms the kept schedule again
        assertEquals(2, driver.call("NotificationLocalWrap", "startSchedule", null));
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Malformed JSON returns 0, and the two alarms armed just before are gone as well.
        assertEquals(0, driver.call("NotificationLocalWrap", "startSchedule", "{not json"));
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
