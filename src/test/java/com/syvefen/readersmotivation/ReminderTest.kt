/*
 * Tests the daily reminder. A time typed in Settings is parsed to minutes after midnight, stored
 * in prefs and scheduled with AlarmManager; Off stores -1 and clears the alarm. The Reminder
 * receiver, once broadcast to, posts a question about the featured habit and schedules the next
 * day's alarm. The last test runs the free-text time parser on its own.
 */
package com.syvefen.readersmotivation

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.ZoneId

class ReminderTest : AppTest() {
    /**
     * A getter, so the AlarmManager shadow is fetched each time it is read.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test fun aTimeSetInSettingsSchedulesTheAlarmAndOffCancelsIt() {
        launch()
        compose.tap(text(R.string.settings))
        compose.type(text(R.string.time_prompt), "x")
        compose.tap(text(R.string.action_ok))
        // The unreadable "x" schedules nothing.
        assertNull(alarms.peekNextScheduledAlarm())
        compose.onNodeWithContentDescription(text(R.string.time_prompt)).performTextReplacement("8.30")
        compose.tap(text(R.string.action_ok))
        // "8.30" becomes 8 × 60 + 30 = 510 minutes.
        assertEquals(510, app.prefs.settings.value.reminderMinutes)
        val now = LocalDateTime.now()
        // The expected trigger is today at 8:30 if that is still ahead of now, otherwise tomorrow,
        // in the system zone.
        val next = now.toLocalDate().atTime(8, 30).let { if (it.isAfter(now)) it else it.plusDays(1) }
        assertEquals(next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarms.peekNextScheduledAlarm()!!.triggerAtMs)
        compose.tap(text(R.string.off))
        assertEquals(-1, app.prefs.settings.value.reminderMinutes)
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test fun theAlarmPostsTheFeaturedHabitsQuestionAndSetsTheNextOne() {
        app.store.save(habit("sugar"))
        app.prefs.setReminderMinutes(8 * 60)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        app.sendBroadcast(Intent(app, Reminder::class.java))
        // Idling the main looper lets the broadcast reach Reminder and finish before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        // For a STOP habit the text is the stop question naming it; a tap opens MainActivity, and
        // the channel carries the notif_channel name.
        assertEquals(text(R.string.notif_question_stop, "sugar"), posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        assertEquals(text(R.string.notif_channel), (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(posted.channelId).name)
        assertEquals(8, LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarms.peekNextScheduledAlarm()!!.triggerAtMs), ZoneId.systemDefault()).hour)
    }

    @Test fun parseTimeReadsFreeTextAndRefusesTheRest() {
        val read = listOf("8", "8.30", "8h5", "830", "2460", "x").map { Words.parseTime(it) }
        // "8" → 480, "8.30" → 510, "8h5" → 8 × 60 + 5 = 485, and "830" reads as 8:30 = 510. Both
        // "2460" and "x" are refused.
        assertEquals(listOf(480, 510, 485, 510, null, null), read)
        assertEquals("00:30", Words.minutesWord(30))
    }
}
