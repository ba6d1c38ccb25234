/*
 * The daily reminder. schedule sets one alarm at the next occurrence of the saved reminder time,
 * or cancels it when the reminder is off (-1). The alarm reaches this receiver, which posts a
 * notification asking about the featured habit, opening the app when tapped, and sets the next
 * day's alarm.
 */
package com.syvefen.readersmotivation

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import com.syvefen.readersmotivation.data.Kind
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Receives the alarm that schedule sets. Each delivery posts at most one notification and always
 * sets the next day's alarm, so the reminder keeps going from day to day.
 */
class Reminder : BroadcastReceiver() {

    /**
     * A notification is posted only when app.featured gives a habit and allowed says notifications
     * may be shown. Otherwise nothing is posted, but the next alarm is still set.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as App
        val habit = app.featured()
        if (habit != null && allowed(context)) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists adds no second channel, so this call can
            // safely run on every alarm.
            nm.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.notif_channel), NotificationManager.IMPORTANCE_DEFAULT),
            )
            // The habit's name fills the question's placeholder. A habit of kind STOP gets the
            // stop wording, and every other kind gets the do wording.
            val question = if (habit.kind == Kind.STOP) R.string.notif_question_stop else R.string.notif_question_do
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a single pending intent for opening
            // the app and refreshes it on each alarm.
            val open = PendingIntent.getActivity(
                context,
                0,
                Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            val notification = Notification.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(question, habit.name))
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
            // A fixed id means a notification still on screen from the day before is replaced
            // rather than joined by a second one.
            nm.notify(NOTIFICATION_ID, notification)
        }
        // schedule reads the saved time afresh, so a reminder turned off since the alarm was set
        // cancels the alarm here instead of setting a new one.
        schedule(context)
    }

    companion object {
        private const val CHANNEL = "reminder"
        private const val NOTIFICATION_ID = 1

        fun schedule(context: Context) {
            val app = context.applicationContext as App
            val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This is built the same way every time, with the same request code and intent, so
            // cancel and set here act on the one alarm set earlier.
            val alarm = PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, Reminder::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // The value is minutes after midnight, for example 450 for 07:30. A value below 0
            // means the reminder is off.
            val minutes = app.prefs.settings.value.reminderMinutes
            if (minutes < 0) {
                alarms.cancel(alarm)
                return
            }
            val now = LocalDateTime.now()
            // 450 gives hour 7 and minute 30. The value has to be below 1440, because atTime takes
            // hours from 0 to 23 only.
            var at = now.toLocalDate().atTime(minutes / 60, minutes % 60)
            // At 08:00 a time of 07:30 is already past, so the alarm moves to tomorrow. When the
            // alarm fires exactly on time, the time is not after now either, so the next alarm
            // goes to the following day rather than firing again at once.
            if (!at.isAfter(now)) at = at.plusDays(1)
            // The wall-clock time is turned into epoch milliseconds in the device's zone.
            // RTC_WAKEUP wakes the device for it.
            alarms.set(AlarmManager.RTC_WAKEUP, at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm)
        }

        /** Whether notifications may be posted: the permission from Android 13 on, and not turned off. */
        fun allowed(context: Context): Boolean =
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) &&
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
    }
}
