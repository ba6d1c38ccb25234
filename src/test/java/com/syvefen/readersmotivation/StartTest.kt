/*
 * Tests what the app does at start. With no habit, home shows its intro and a picture of it is
 * saved. With several habits, home lists each with its summary. With one habit, the app opens
 * straight on it and Back leads home. App.onCreate clears old exports and schedules the reminder.
 */
package com.syvefen.readersmotivation

import android.app.AlarmManager
import android.content.Context
import android.graphics.Bitmap
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Kind
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.LocalDate

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    /** Also what the README runs to see the app: it saves target/home.png. */
    @Test fun withNoHabitTheHomeScreenShows() {
        val scenario = launch()
        compose.shows(text(R.string.app_title))
        compose.shows(text(R.string.no_habits))
        compose.shows(text(R.string.intro_text))
        // Writes the drawn screen as a lossless PNG under target/, relative to the working
        // directory.
        File("target/home.png").outputStream().use { picture(scenario).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test fun homeListsEveryHabitWithItsSummaryAndOpensOne() {
        val today = LocalDate.now()
        val smoke = habit("cigarettes", events = listOf(Event(at(today), EventType.RESIST)))
        val walk = habit("walking", Kind.DO, events = listOf(Event(at(today), EventType.DONE)))
        launch(smoke, walk)
        // Each habit's summary line is built from its own stats for today.
        for (h in listOf(smoke, walk)) compose.shows(Words.summary(app, h, Counts.stats(h, today)))
        compose.tap("walking")
        compose.shows(Words.since(app, walk, today))
    }

    @Test fun oneHabitOpensOnItsScreenAndBackGoesHome() {
        val h = habit("sugar")
        val scenario = launch(h)
        compose.shows(Words.since(app, h, LocalDate.now()))
        // Back from the habit screen leads to the home list, which shows the title and the habit's
        // name.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.shows(text(R.string.app_title))
        compose.shows("sugar")
    }

    @Test fun atStartTheAppDropsOldExportsAndSetsTheReminder() {
        // A stale file under cacheDir/exports, together with a saved reminder at 540 minutes,
        // before onCreate is run again.
        val old = File(app.cacheDir, "exports/old.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        app.prefs.setReminderMinutes(9 * 60)
        app.onCreate()
        assertFalse(old.exists())
        assertNotNull(shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm())
    }
}
