package com.jalsania.getui.library.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the player lets the app show notifications.
 */
public class NotificationUtils {

    /** The app's notification switch in the system settings (from API 19; before that true). */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
