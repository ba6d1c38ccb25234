/*
 * The settings, each saved through Prefs, which the whole app follows at once: theme, font, text
 * size, haptics, the daily reminder, the widget's habit. Also the backups, which MainActivity
 * runs through the system pickers, and the about texts.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.BuildConfig
import com.syvefen.readersmotivation.MainActivity
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Reminder
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.FontChoice
import com.syvefen.readersmotivation.data.TextSize
import com.syvefen.readersmotivation.widget.MotivationWidget

/**
 * Every change goes straight to Prefs or the Store. Screens that follow their state pick the
 * change up without a save step.
 */
@Composable
fun SettingsScreen(nav: Nav, app: App, activity: MainActivity) {
    val settings by app.prefs.settings.collectAsState()
    val habits by app.store.habits.collectAsState()
    // The typed time lives only while this screen is shown. It is not filled in from the saved
    // reminder time.
    var time by remember { mutableStateOf("") }
    // The minutes must be saved before schedule runs, because schedule reads them back from Prefs.
    // The notification permission is asked for after that.
    val remind = { minutes: Int ->
        app.prefs.setReminderMinutes(minutes)
        Reminder.schedule(activity)
        activity.askNotificationPermission()
    }
    Page(nav) {
        Big(stringResource(R.string.settings))
        // Each tap moves on to the next theme in turn.
        Tile(stringResource(R.string.colours), Words.themeName(activity, settings.theme), accent = true) { app.prefs.nextTheme() }

        Heading(stringResource(R.string.font))
        val fonts = listOf(R.string.font_serif to FontChoice.SERIF, R.string.font_sans to FontChoice.SANS, R.string.font_mono to FontChoice.MONO)
        fonts.forEach { (text, font) -> Choice(stringResource(text), settings.font == font) { app.prefs.setFont(font) } }
        Heading(stringResource(R.string.text_size))
        val sizes = listOf(R.string.size_small to TextSize.SMALL, R.string.size_medium to TextSize.MEDIUM, R.string.size_large to TextSize.LARGE)
        sizes.forEach { (text, size) -> Choice(stringResource(text), settings.textSize == size) { app.prefs.setTextSize(size) } }
        // Each tap flips haptics between on and off.
        Tile(stringResource(R.string.haptics), stringResource(if (settings.haptics) R.string.on else R.string.off)) {
            app.prefs.setHaptics(!settings.haptics)
        }

        val minutes = settings.reminderMinutes
        // A value below 0 shows as off. Otherwise it is worded from minutes after midnight.
        val at = if (minutes < 0) stringResource(R.string.off) else Words.minutesWord(minutes)
        Heading(stringResource(R.string.pair, stringResource(R.string.reminder_title), at))
        Body(stringResource(R.string.reminder_hint))
        Field(null, stringResource(R.string.time_prompt), time) { time = it }
        // Text that parseTime can't read changes nothing.
        Tile(stringResource(R.string.action_ok), accent = true) { Words.parseTime(time)?.let(remind) }
        // -1 turns the reminder off, and schedule then cancels the alarm.
        Tile(stringResource(R.string.off), alt = true) { remind(-1) }

        // The heading appears only when there are habits to choose from.
        if (habits.isNotEmpty()) Heading(stringResource(R.string.widget_habit_title))
        // The chosen habit is whatever app.featured gives, the same habit the daily reminder asks
        // about.
        val shown = app.featured()?.id
        habits.forEach { h ->
            Choice(h.name, h.id == shown) {
                app.prefs.setWidgetHabit(h.id)
                // The widget is redrawn at once so it shows the newly chosen habit.
                MotivationWidget.refresh(activity)
            }
        }

        Tile(stringResource(R.string.export_backup)) { activity.exportBackup() }
        // The share tile appears only once an export has been saved.
        if (activity.savedExport.value) {
            Body(stringResource(R.string.export_saved))
            Tile(stringResource(R.string.share_export), stringResource(R.string.share_hint)) { activity.shareBackup() }
        }
        Tile(stringResource(R.string.import_backup), alt = true) { activity.importBackup() }
        // pendingImport holds the backup text until the user replaces or cancels.
        activity.pendingImport.value?.let { json ->
            Heading(stringResource(R.string.import_q))
            // The text is read here because stringResource can't be called inside the click
            // handler.
            val done = stringResource(R.string.import_done)
            Tile(stringResource(R.string.replace), accent = true) {
                // The question is cleared before importing, so it disappears whatever the result.
                // The toast shows only when import returns true.
                activity.pendingImport.value = null
                if (app.store.import(json)) activity.toast(done)
            }
            Tile(stringResource(R.string.action_cancel), alt = true) { activity.pendingImport.value = null }
        }

        Heading(stringResource(R.string.about))
        // The version comes from BuildConfig.
        Body(stringResource(R.string.pair, stringResource(R.string.app_name), BuildConfig.VERSION_NAME))
        Body(stringResource(R.string.credits))
        Heading(stringResource(R.string.why_it_works))
        Body(stringResource(R.string.why_it_works_text))
    }
}
