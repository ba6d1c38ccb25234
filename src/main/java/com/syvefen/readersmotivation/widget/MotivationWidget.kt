/*
 * Draws the home-screen widget for the app's featured habit: it shows a day line, a caption and a
 * tick button, or a prompt to create a habit when none is featured. Colours come from the saved
 * theme combined with the system's night mode, and every widget instance receives the same view.
 * refresh finds all placed instances and re-renders them, while render is also what the provider
 * calls from onUpdate. Tapping the text opens the main screen, and tapping the tick sends
 * ACTION_TICK back to MotivationWidgetProvider with the habit id.
 */
package com.syvefen.readersmotivation.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import android.widget.RemoteViews
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.MainActivity
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Palettes
import java.time.LocalDate

object MotivationWidget {
    const val ACTION_TICK = "com.syvefen.readersmotivation.widget.TICK"

    /**
     * Returns the background, text and caption colours in that order. The caption colour is the
     * text colour at alpha 140 of 255, so an opaque text colour 0xFF202020 gives 0x8C202020.
     */
    private fun colors(context: Context): Triple<Int, Int, Int> {
        val mode = Palettes.parse(
            context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("theme", null),
        )
        // Only the night bits of uiMode are compared, so other mode flags do not change the
        // result.
        val dark = (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val p = Palettes.of(mode, dark)
        val sub = p.fg.toInt()
        return Triple(p.bg.toInt(), p.fg.toInt(), Color.argb(140, Color.red(sub), Color.green(sub), Color.blue(sub)))
    }

    /**
     * Reads the featured habit, the date and the colours once and reuses them for every id, so all
     * instances show the same content.
     */
    fun render(context: Context, mgr: AppWidgetManager, ids: IntArray) {
        val app = context.applicationContext as App
        val habit = app.featured()
        val today = LocalDate.now()
        val (bg, fg, sub) = colors(context)
        for (id in ids) {
            val views = RemoteViews(context.packageName, R.layout.widget_line)
            views.setInt(R.id.widget_root, "setBackgroundColor", bg)
            views.setTextColor(R.id.widget_title, fg)
            views.setTextColor(R.id.widget_sub, sub)
            views.setTextColor(R.id.widget_tick, fg)
            // With no featured habit, the tick is hidden and no tick intent is attached, so only
            // the open-app tap is available.
            if (habit == null) {
                views.setTextViewText(R.id.widget_title, context.getString(R.string.app_title))
                views.setTextViewText(R.id.widget_sub, context.getString(R.string.new_habit))
                views.setViewVisibility(R.id.widget_tick, View.GONE)
            } else {
                val s = Counts.stats(habit, today)
                // When the habit has zero counted days, the title gives the start date instead of
                // a day line.
                val title = if (s.daysTotal == 0) {
                    context.getString(R.string.starts_on, Words.date(habit.start))
                } else {
                    Words.dayLine(context, s, habit)
                }
                views.setTextViewText(R.id.widget_title, title)
                // STOP habits always show a resisted line. DO habits add a done note only once
                // they are done today; otherwise only the name is shown.
                val caption = if (habit.kind == Kind.STOP) {
                    context.getString(R.string.pair, habit.name, Words.resistedLine(context, s))
                } else if (s.doneToday) {
                    context.getString(R.string.pair, habit.name, context.getString(R.string.done_already))
                } else {
                    habit.name
                }
                views.setTextViewText(R.id.widget_sub, caption)
                // The tick is hidden only for a DO habit already done today. A STOP habit keeps
                // it, because it can be tapped repeatedly.
                views.setViewVisibility(
                    R.id.widget_tick,
                    if (habit.kind == Kind.DO && s.doneToday) View.GONE else View.VISIBLE,
                )
                val tick = Intent(context, MotivationWidgetProvider::class.java)
                    .setAction(ACTION_TICK).putExtra("id", habit.id)
                // Every instance shares request code 2, and FLAG_UPDATE_CURRENT replaces the extra
                // with the current habit id on each render.
                views.setOnClickPendingIntent(
                    R.id.widget_tick,
                    PendingIntent.getBroadcast(
                        context,
                        2,
                        tick,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    ),
                )
            }
            // This is attached to the text area in both branches, so the widget always opens the
            // app.
            val open = Intent(context, MainActivity::class.java)
                .setAction(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            views.setOnClickPendingIntent(
                R.id.widget_text,
                PendingIntent.getActivity(
                    context,
                    1,
                    open,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                ),
            )
            mgr.updateAppWidget(id, views)
        }
    }

    fun refresh(context: Context) {
        val app = context.applicationContext
        // Works from the application context and quietly does nothing if no widget manager is
        // available or no instance is placed.
        val mgr = AppWidgetManager.getInstance(app) ?: return
        val ids = mgr.getAppWidgetIds(ComponentName(app, MotivationWidgetProvider::class.java))
        if (ids.isNotEmpty()) render(app, mgr, ids)
    }
}
