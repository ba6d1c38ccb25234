/*
 * Tests the home screen widget through the AppWidgetManager shadow. A placed widget shows the
 * featured habit's day line and sub line. Its tick view records an urge for a STOP habit, or DONE
 * once a day for a DO habit. Choosing another habit in Settings changes what the placed widget
 * shows.
 */
package com.syvefen.readersmotivation

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.widget.MotivationWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class WidgetTest : AppTest() {
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * Creates a widget of the provider with the widget_line layout and returns its id.
     */
    private fun place() = widgets.createWidget(MotivationWidgetProvider::class.java, R.layout.widget_line)
    private fun line(widget: Int, id: Int) = widgets.getViewFor(widget).findViewById<TextView>(id)!!.text.toString()

    private fun tick(widget: Int, times: Int) = repeat(times) {
        widgets.getViewFor(widget).findViewById<View>(R.id.widget_tick)!!.performClick()
        // Idling after each click lets the recorded event and the widget's redraw finish before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The sub line pairs the habit's name with its resisted line, from stats for today.
     */
    private fun expectedSub(h: Habit) = text(R.string.pair, h.name, Words.resistedLine(app, Counts.stats(h, LocalDate.now())))

    @Test fun aPlacedWidgetShowsTheFeaturedHabitAndItsTickCountsUrges() {
        val h = habit("cigarettes")
        app.store.save(h)
        val widget = place()
        assertEquals(Words.dayLine(app, Counts.stats(h, LocalDate.now()), h), line(widget, R.id.widget_title))
        tick(widget, 2)
        val now = app.store.get(h.id)!!
        assertEquals(listOf(EventType.RESIST, EventType.RESIST), now.events.map { it.type })
        // Two ticks on a STOP habit store two RESIST events, and the sub line counts them.
        assertEquals(expectedSub(now), line(widget, R.id.widget_sub))
    }

    @Test fun theTickMarksAHabitToKeepDoneOnceADay() {
        val h = habit("reading", Kind.DO)
        app.store.save(h)
        // Two ticks on a DO habit in one day leave a single DONE.
        tick(place(), 2)
        assertEquals(listOf(EventType.DONE), app.store.get(h.id)!!.events.map { it.type })
    }

    @Test fun theHabitChosenInSettingsIsTheOneShown() {
        val first = habit("cigarettes")
        val second = habit("alcohol")
        launch(first, second)
        val widget = place()
        // Before any choice in Settings the widget shows the first habit saved.
        assertEquals(expectedSub(first), line(widget, R.id.widget_sub))
        compose.tap(text(R.string.settings))
        compose.tap("alcohol")
        assertEquals(second.id, app.featured()!!.id)
        // Picking "alcohol" in Settings makes it featured, and the placed widget switches to it
        // without another tick.
        assertEquals(expectedSub(second), line(widget, R.id.widget_sub))
    }
}
