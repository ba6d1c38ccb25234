/*
 * What the tests share: the app as Robolectric made it, habits saved before MainActivity starts,
 * the app's strings, taps and typing as a user does them, and a picture of the screen.
 */
package com.syvefen.readersmotivation

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Store
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneId

val app: App get() = ApplicationProvider.getApplicationContext()

fun text(id: Int, vararg args: Any): String = app.getString(id, *args)

fun habit(name: String, kind: Kind = Kind.STOP, start: LocalDate = LocalDate.now().minusDays(9), events: List<Event> = emptyList()) =
    Habit(Store.newId(), name, kind, start, events = events)

private val started = mutableListOf<ActivityScenario<MainActivity>>()

/** A test of the running app, under Robolectric; no activity it starts outlives it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()

    @After fun closeAll() {
        started.forEach { it.close() }
        started.clear()
    }
}

/** Saves [habits], then starts the app as its launcher does. */
fun launch(vararg habits: Habit): ActivityScenario<MainActivity> {
    habits.forEach { app.store.save(it) }
    return ActivityScenario.launch(MainActivity::class.java).also { started.add(it) }
}

/** Milliseconds of [date] at [hour] o'clock, here. */
fun at(date: LocalDate, hour: Int = 12): Long = date.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

fun ComposeTestRule.tap(text: String) {
    onNodeWithText(text).performScrollTo().performClick()
}

fun ComposeTestRule.type(prompt: String, text: String) {
    onNodeWithContentDescription(prompt).performScrollTo().performTextInput(text)
}

fun ComposeTestRule.shows(text: String) {
    onNodeWithText(text).assertExists()
}

/** What the activity shows, drawn as the screen would (tests with GraphicsMode NATIVE). */
fun picture(scenario: ActivityScenario<MainActivity>): Bitmap {
    lateinit var bitmap: Bitmap
    scenario.onActivity {
        val view = it.window.decorView
        bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
    }
    return bitmap
}
