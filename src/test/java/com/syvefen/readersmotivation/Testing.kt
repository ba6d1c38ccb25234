/*
 * What the tests share: the app as Robolectric made it, habits saved before MainActivity starts,
 * and the app's strings.
 */
package com.syvefen.readersmotivation

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Store
import java.time.LocalDate

val app: App get() = ApplicationProvider.getApplicationContext()

fun text(id: Int, vararg args: Any): String = app.getString(id, *args)

fun habit(name: String, kind: Kind = Kind.STOP, start: LocalDate = LocalDate.now().minusDays(9), events: List<Event> = emptyList()) =
    Habit(Store.newId(), name, kind, start, events = events)

/** Saves [habits], then starts the app as its launcher does. */
fun launch(vararg habits: Habit): ActivityScenario<MainActivity> {
    habits.forEach { app.store.save(it) }
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Milliseconds of [date] at noon, here. */
fun noon(date: LocalDate): Long = date.atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
