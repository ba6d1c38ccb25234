/*
 * Tests the habit form on screen: a new STOP habit saved with every typed field, input that must
 * not be saved, an edit that keeps what the form does not touch, and deletion behind a
 * confirmation. Fields are found by their content description through the shared `type` helper.
 * Each prompt string therefore identifies its field.
 */
package com.syvefen.readersmotivation

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performTextReplacement
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Kind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class EditTest : AppTest() {
    @Test fun aStopHabitCreatedOnTheFormIsSavedWithWhatWasTyped() {
        launch()
        compose.tap(text(R.string.new_habit))
        // The cigarettes suggestion fills in the name "cigarettes" and the STOP kind checked
        // below.
        compose.tap(text(R.string.sugg_cigarettes))
        // The start date field is typed into only after this tap.
        compose.tap(text(R.string.start_date))
        compose.type(text(R.string.start_date_prompt), "2026-01-31")
        compose.type(text(R.string.why_prompt), "breath")
        compose.type(text(R.string.plan_prompt), "walk")
        compose.type(text(R.string.per_day_prompt), "10")
        compose.type(text(R.string.unit_prompt), "cig")
        // "0,5" is typed with a comma and read as 0.5.
        compose.type(text(R.string.cost_prompt), "0,5")
        compose.type(text(R.string.currency_prompt), "€")
        compose.tap(text(R.string.save))

        val h = app.store.habits.value.single()
        assertEquals(
            listOf("cigarettes", Kind.STOP, LocalDate.of(2026, 1, 31), "breath", "walk", 10.0, "cig", 0.5, "€"),
            listOf(h.name, h.kind, h.start, h.why, h.plan, h.unitsPerDay, h.unitName, h.costPerUnit, h.currency),
        )
        // Saving opens the new habit's screen, which shows its "since" line.
        compose.shows(Words.since(app, h, LocalDate.now()))
    }

    @Test fun anEmptyNameOrAnUnreadableDateSavesNothing() {
        launch()
        compose.tap(text(R.string.new_habit))
        // The first save has an empty name; the second has the name "sugar" but the unreadable
        // date "soon". Neither saves anything.
        compose.tap(text(R.string.save))
        compose.type(text(R.string.name_prompt_stop), "sugar")
        compose.tap(text(R.string.start_date))
        compose.type(text(R.string.start_date_prompt), "soon")
        compose.tap(text(R.string.save))
        assertTrue(app.store.habits.value.isEmpty())
        // The form is still open after both refused saves.
        compose.shows(text(R.string.kind_title))
    }

    @Test fun anEditKeepsTheIdTheAmountsAndTheEvents() {
        val events = listOf(Event(at(LocalDate.now()), EventType.SLIP, "party"))
        val old = habit("alcohol", events = events).copy(unitsPerDay = 0.25)
        launch(old)
        compose.tap(text(R.string.edit))
        // Text replacement, not input, so the old name "alcohol" is cleared instead of appended
        // to.
        compose.onNodeWithContentDescription(text(R.string.name_prompt_stop)).performTextReplacement("wine")
        compose.tap(text(R.string.kind_do))
        compose.tap(text(R.string.save))
        val h = app.store.habits.value.single()
        // Name and kind change, while the id, start, 0.25 units a day and the slip event survive
        // the edit.
        assertEquals(listOf(old.id, "wine", Kind.DO, old.start, 0.25, events), listOf(h.id, h.name, h.kind, h.start, h.unitsPerDay, h.events))
    }

    @Test fun deleteAsksThenRemovesTheHabitAndGoesHome() {
        launch(habit("screens"))
        compose.tap(text(R.string.edit))
        compose.tap(text(R.string.delete_habit))
        // Cancelling the question keeps the habit.
        compose.tap(text(R.string.action_cancel))
        assertEquals(1, app.store.habits.value.size)
        compose.tap(text(R.string.delete_habit))
        compose.shows(text(R.string.delete_q))
        compose.tap(text(R.string.delete_yes))
        assertTrue(app.store.habits.value.isEmpty())
        compose.shows(text(R.string.no_habits))
    }
}
