/*
 * Application subclass that builds one Prefs and one Store per process on first use, and wires
 * every Store change to a widget refresh. At startup it runs Exports.cleanUp and schedules the
 * reminder. featured() picks the habit to show by default.
 */
package com.syvefen.readersmotivation

import android.app.Application
import com.syvefen.readersmotivation.data.Exports
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Prefs
import com.syvefen.readersmotivation.data.Store
import com.syvefen.readersmotivation.widget.MotivationWidget

/**
 * Owner of the two data stores, created lazily on first use.
 */
class App : Application() {

    /** Settings (theme, widget habit, …). */
    val prefs: Prefs by lazy { Prefs(this) }

    /** The habits on disk; every change redraws the widget. */
    val store: Store by lazy {
        Store(this).also { it.onChange = { MotivationWidget.refresh(this) } }
    }

    override fun onCreate() {
        super.onCreate()
        Exports.cleanUp(this)
        // Re-assert the reminder alarm on every launch.
        Reminder.schedule(this)
    }

    /** The habit to show when nothing more specific has been asked for. */
    fun featured(): Habit? {
        val habits = store.habits.value
        val pinned = prefs.settings.value.widgetHabit
        // A pinned id that matches no habit falls back to the first habit; an empty list yields
        // null.
        return habits.firstOrNull { it.id == pinned } ?: habits.firstOrNull()
    }
}
