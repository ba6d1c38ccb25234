/*
 * Receives the widget's system broadcasts and its tick taps. Updates are handed to
 * MotivationWidget.render, and a tick records an event for the habit named by the intent's id
 * extra.
 */
package com.syvefen.readersmotivation.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Kind
import java.time.LocalDate

class MotivationWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, mgr: AppWidgetManager, ids: IntArray) =
        MotivationWidget.render(context, mgr, ids)

    override fun onReceive(context: Context, intent: Intent) {
        // The superclass call comes first so the standard widget broadcasts still reach onUpdate.
        // Any action other than ACTION_TICK stops here.
        super.onReceive(context, intent)
        if (intent.action != MotivationWidget.ACTION_TICK) return
        val app = context.applicationContext as App
        val store = app.store
        // If the id extra is missing or names a habit the store no longer has, the tap is ignored
        // without any error.
        val id = intent.getStringExtra("id") ?: return
        val habit = store.get(id) ?: return
        val now = System.currentTimeMillis()
        // Each tap on a STOP habit adds another RESIST event with the current time, with no daily
        // limit.
        if (habit.kind == Kind.STOP) {
            app.store.add(habit.id, Event(now, EventType.RESIST))
        } else if (!Counts.stats(habit, LocalDate.now()).doneToday) {
            // a DO habit is marked done at most once a day
            app.store.add(habit.id, Event(now, EventType.DONE))
        }
    }
}
