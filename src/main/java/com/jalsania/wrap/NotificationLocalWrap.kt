package com.jalsania.wrap

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import com.garvobex.sdk.base.util.SharedPreferencesBaseUtil
import com.jalsania.bridge.NativeManager
import com.jalsania.sdk.common.utils.ResourceUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Local notifications: the engine hands over its schedule, each entry is armed with AlarmManager,
 * and when an alarm fires LocalNotificationReceiver posts the notification.
 *
 * Schedule JSON: {"notifications":[{"id":1,"title":"...","content":"...","time":1700000000000}]},
 * time in milliseconds since the epoch. The last schedule is kept, so startSchedule(null) arms it
 * again (the main activity does so at each start, since a stopped app loses its alarms).
 */
object NotificationLocalWrap {
    private const val TAG = "NotificationLocalWrap"

    private const val SP_FILE = "jalsania_local_notification"
    private const val SP_KEY_SCHEDULE = "schedule"
    private const val SP_KEY_ARMED_IDS = "armed_ids"

    internal const val CHANNEL_ID = "jalsania_local_notification"
    internal const val EXTRA_ID = "com.jalsania.wrap.extra.NOTIFICATION_ID"
    internal const val EXTRA_TITLE = "com.jalsania.wrap.extra.NOTIFICATION_TITLE"
    internal const val EXTRA_CONTENT = "com.jalsania.wrap.extra.NOTIFICATION_CONTENT"

    @Volatile
    private var enabled = false

    /**
     * enabled false keeps every local notification off: startSchedule then only cancels what was
     * armed before.
     */
    @JvmStatic
    fun init(enabled: Boolean) {
        Log.d(TAG, "init enabled = $enabled")
        this.enabled = enabled
        createChannel(NativeManager.getContext())
    }

    /**
     * Replaces the armed notifications by those of [param] (by the kept schedule when null or
     * empty). Entries whose time has passed are skipped. Returns how many were armed.
     */
    @JvmStatic
    fun startSchedule(param: String?): Int {
        Log.d(TAG, "startSchedule param = $param")
        val context = NativeManager.getContext()
        if (!TextUtils.isEmpty(param)) {
            SharedPreferencesBaseUtil.setString(context, SP_FILE, SP_KEY_SCHEDULE, param)
        }
        val schedule = if (TextUtils.isEmpty(param)) {
            SharedPreferencesBaseUtil.getString(context, SP_FILE, SP_KEY_SCHEDULE)
        } else {
            param!!
        }

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        cancelArmed(context, alarmManager)
        if (!enabled || TextUtils.isEmpty(schedule)) {
            return 0
        }

        val entries: JSONArray = try {
            JSONObject(schedule).optJSONArray("notifications") ?: JSONArray()
        } catch (e: JSONException) {
            Log.e(TAG, "startSchedule: bad schedule: ${e.message}")
            return 0
        }
        val now = System.currentTimeMillis()
        val armed = ArrayList<Int>()
        for (i in 0 until entries.length()) {
            val entry = entries.optJSONObject(i) ?: continue
            val id = entry.optInt("id", i)
            val time = entry.optLong("time", 0L)
            if (time <= now) {
                Log.d(TAG, "startSchedule: notification $id at $time has passed")
                continue
            }
            val intent = Intent(context, LocalNotificationReceiver::class.java)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_TITLE, entry.optString("title"))
                .putExtra(EXTRA_CONTENT, entry.optString("content"))
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent(context, id, intent))
            armed.add(id)
        }
        SharedPreferencesBaseUtil.setString(context, SP_FILE, SP_KEY_ARMED_IDS, armed.joinToString(","))
        Log.d(TAG, "startSchedule armed $armed")
        return armed.size
    }

    /** Removes every notification of the app from the notification bar; param is only logged. */
    @JvmStatic
    fun clearNotificationBar(param: String) {
        Log.d(TAG, "clearNotificationBar param = $param")
        NotificationManagerCompat.from(NativeManager.getContext()).cancelAll()
    }

    private fun cancelArmed(context: Context, alarmManager: AlarmManager) {
        val ids = SharedPreferencesBaseUtil.getString(context, SP_FILE, SP_KEY_ARMED_IDS)
        for (id in ids.split(",").mapNotNull { it.trim().toIntOrNull() }) {
            val pending = alarmIntent(context, id, Intent(context, LocalNotificationReceiver::class.java))
            alarmManager.cancel(pending)
            pending.cancel()
        }
        SharedPreferencesBaseUtil.setString(context, SP_FILE, SP_KEY_ARMED_IDS, "")
    }

    private fun alarmIntent(context: Context, id: Int, intent: Intent): PendingIntent {
        return PendingIntent.getBroadcast(
            context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutableFlag()
        )
    }

    internal fun immutableFlag(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0

    internal fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            val name = ResourceUtils.getStringByName(context, "engine_notification_channel_name")
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }
}
