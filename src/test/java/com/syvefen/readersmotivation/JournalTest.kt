/*
 * Tests the journal screen of a habit. Events are listed newest first, with each slip's note.
 * Removing one entry rewrites the stored events and the stats computed from them. A habit with no
 * events shows an empty message and no Remove buttons.
 */
package com.syvefen.readersmotivation

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

class JournalTest : AppTest() {
    @Test fun eventsShowNewestFirstAndOneCanBeRemoved() {
        val today = LocalDate.now()
        // Stored out of time order, so the newest-first order below can only come from the journal
        // screen.
        val events = listOf(
            Event(at(today.minusDays(2), 9), EventType.RESIST),
            Event(at(today, 10), EventType.RESIST),
            Event(at(today.minusDays(1), 11), EventType.SLIP, "a party"),
        )
        val h = habit("alcohol", events = events)
        launch(h)
        compose.tap(text(R.string.journal))
        val rows = listOf(
            text(R.string.resist_row, Words.date(today), "10:00", text(R.string.ev_resist)),
            text(R.string.slip_row, Words.date(today.minusDays(1)), "11:00", text(R.string.ev_slip)),
            text(R.string.resist_row, Words.date(today.minusDays(2)), "09:00", text(R.string.ev_resist)),
        )
        // The top edge of each expected row; these being in ascending order means today's row is
        // drawn above yesterday's, which is above the row from two days ago.
        val tops = rows.map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        compose.shows(text(R.string.slip_note_row, "a party"))

        // In newest-first order the second Remove button belongs to yesterday's slip.
        compose.onAllNodesWithText(text(R.string.remove_entry))[1].performScrollTo().performClick()
        val left = app.store.get(h.id)!!
        // The two RESIST events remain in their stored order, and with the slip gone the slip
        // count is 0.
        assertEquals(listOf(events[0], events[1]), left.events)
        assertEquals(0, Counts.stats(left, today).slips)
        compose.onNodeWithText(rows[1]).assertDoesNotExist()
    }

    @Test fun withNoEventTheJournalSaysSo() {
        launch(habit("sugar"))
        compose.tap(text(R.string.journal))
        compose.shows(text(R.string.journal_empty))
        assertTrue(compose.onAllNodesWithText(text(R.string.remove_entry)).fetchSemanticsNodes().isEmpty())
    }
}
