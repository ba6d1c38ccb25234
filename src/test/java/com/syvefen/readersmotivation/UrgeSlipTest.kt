/*
 * Tests the urge and slip flows of a STOP habit. An urge runs a timed breathing exercise, and
 * tapping "passed" records one RESIST event that the habit screen then counts. A slip is recorded
 * with its note and is followed by the restart message.
 */
package com.syvefen.readersmotivation

import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.EventType
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate

class UrgeSlipTest : AppTest() {
    @Test fun anUrgeThatPassedIsCountedAsResisted() {
        val h = habit("cigarettes")
        val scenario = launch(h)
        compose.tap(text(R.string.urge_now))
        compose.shows(text(R.string.breathe_in))
        // Moving the test clock a little over four seconds takes the breathing from its in step to
        // its hold step.
        compose.mainClock.advanceTimeBy(4100)
        compose.shows(text(R.string.breathe_hold))
        compose.tap(text(R.string.urge_passed))
        compose.shows(text(R.string.urge_done_text))
        assertEquals(listOf(EventType.RESIST), app.store.get(h.id)!!.events.map { it.type })
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.shows(Words.resistedLine(app, Counts.stats(app.store.get(h.id)!!, LocalDate.now())))
    }

    @Test fun aSlipIsRecordedWithItsNoteAndTheRunStartsAgain() {
        val h = habit("alcohol")
        launch(h)
        compose.tap(text(R.string.slip_title))
        // The default habit started nine days ago, so through today it has held 10 days, which the
        // slip screen shows.
        compose.shows(Words.heldStay(app, 10))
        compose.type(text(R.string.slip_note_prompt), "a party")
        compose.tap(text(R.string.slip_confirm))
        val e = app.store.get(h.id)!!.events.single()
        assertEquals(EventType.SLIP to "a party", e.type to e.note)
        compose.shows(text(R.string.restart_now))
    }
}
