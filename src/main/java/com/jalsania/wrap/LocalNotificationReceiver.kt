/*
 * Reads the id, title and content that NotificationLocalWrap put into the alarm intent, makes sure
 * the channel exists and posts the notification under that id. The same id is the request code of
 * the tap PendingIntent, so each notification keeps its own launch intent. A later alarm with the
 * same id replaces the shown notification.
 */
package com.jalsania.wrap

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalsania.sdk.common.utils.ResourceUtils

/**
 * Fired by an alarm NotificationLocalWrap armed: posts that local notification, which opens the
 * game when tapped.
 */
class LocalNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing id falls back to 0, so such alarms share one notification slot.
        val id = intent.getIntExtra(NotificationLocalWrap.EXTRA_ID, 0)
        val title = intent.getStringExtra(NotificationLocalWrap.EXTRA_TITLE)
        val content = intent.getStringExtra(NotificationLocalWrap.EXTRA_CONTENT)
        Log.d(TAG, "onReceive id = $id, title = $title")
        // From API 26, a notification posted to a missing channel is not shown; createChannel adds
        // the channel only when it is absent.
        NotificationLocalWrap.createChannel(context)

        val builder = NotificationCompat.Builder(context, NotificationLocalWrap.CHANNEL_ID)
            .setSmallIcon(ResourceUtils.getDrawableIdByName(context, "icon"))
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
        // Null when the package has no launcher activity; the notification is then posted without
        // a tap action.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (launch != null) {
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context, id, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT or NotificationLocalWrap.immutableFlag()
                )
            )
        }
        NotificationManagerCompat.from(context).notify(id, builder.build())
    }

    private companion object {
        const val TAG = "LocalNotificationRcv"
    }
}
