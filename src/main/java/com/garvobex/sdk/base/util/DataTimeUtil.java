/*
 * Small time helpers: millisecond differences, whole-day counts, log timestamps in the default
 * locale and time zone, and a UTC offset label.
 */
package com.garvobex.sdk.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 处理判断时间间隔的工具类
 */
public class DataTimeUtil {

    public static long calculateEndTimeToStartTime(long startTime, long endTime) {
        return endTime - startTime;
    }

    public static int calculateDaysEndTimeToStartTime(long startTime, long endTime) {
        long timeMillis = calculateEndTimeToStartTime(startTime, endTime);
        // Integer division truncates, so 129600000 ms (1.5 days) yields 1.
        return (int) (timeMillis / 24 / 60 / 60 / 1000);
    }

    public static String getCurrentLogTime(long currentTimeStamp) {
        SimpleDateFormat defaultSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        // Any value whose decimal form is not 13 digits is treated as seconds and scaled to
        // milliseconds. For example, 1234567890 becomes 1234567890000.
        if (("" + currentTimeStamp).length() != 13) {
            currentTimeStamp *= 1000;
        }
        Date date = new Date(currentTimeStamp);
        return defaultSdf.format(date);
    }
    
    public static String getUTCTimeOffset() {
    	TimeZone tz = TimeZone.getDefault();
    	// Integer division drops partial hours, so a +5:30 zone yields 5 and prints UTC+05:00.
    	int offsetHours = tz.getOffset(System.currentTimeMillis()) / 3600000;
    	
    	return String.format("UTC%+03d:00", offsetHours);
    }
}
