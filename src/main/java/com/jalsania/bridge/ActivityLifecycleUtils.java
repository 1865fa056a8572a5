/*
 * Makes one static pass over the framework's activity records, using reflection to reach
 * ActivityThread.currentActivityThread and its private mActivities map. For each record it reads
 * the activity and paused fields, then returns the activities with the first unpaused one moved to
 * the front. It keeps no state between calls.
 */
package com.jalsania.bridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activities of this process, read from the framework's ActivityThread, for an engine that
 * hands over no activity of its own.
 */
public class ActivityLifecycleUtils {

    private static final String TAG = "ActivityLifecycleUtils";

    /**
     * The running activities, the one not paused (the one in front) first; empty when the
     * framework's records cannot be read.
     */
    @SuppressLint("PrivateApi")
    public static List<Activity> getActivitiesByReflect() {
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = activityThreadClass.getMethod("currentActivityThread");
            Object activityThread = currentActivityThread.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Object records = activitiesField.get(activityThread);
            // When the field holds no Map, the walk is skipped and the empty list is returned.
            if (!(records instanceof Map)) {
                return list;
            }
            Activity top = null;
            for (Object record : ((Map<?, ?>) records).values()) {
                Class<?> recordClass = record.getClass();
                // Fields are looked up on each record's own class, so the lookup is repeated for
                // every record.
                Field activityField = recordClass.getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                // Records that hold no activity are left out of the result.
                if (activity == null) {
                    continue;
                }
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                // Only the first unpaused record becomes top; any later unpaused one joins the
                // list in map order, so records A paused, B unpaused, C unpaused give [B, A, C].
                if (top == null && !pausedField.getBoolean(record)) {
                    top = activity;
                } else {
                    list.add(activity);
                }
            }
            if (top != null) {
                list.add(0, top);
            }
        } catch (Exception e) {
            // Any failure ends the walk; the activities gathered so far are still returned, but a
            // top found before the failure is not put in.
            Log.e(TAG, "getActivitiesByReflect: " + e);
        }
        return list;
    }
}
