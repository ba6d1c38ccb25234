/*
 * Tests the Words text builders against fixed Stats, with Robolectric supplying the app's string
 * resources. `stats` sets the first four counts and leaves every other field at zero or false.
 * That keeps each case down to total, held, run and best.
 */
package com.syvefen.readersmotivation

import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Stats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WordsTest {
    private val stop = Habit("s", "sugar", Kind.STOP, LocalDate.of(2026, 1, 1))
    private val keep = stop.copy(kind = Kind.DO)
    private fun stats(total: Int, held: Int, run: Int, best: Int) = Stats(total, held, run, best, 0, 0, false, 0.0, 0.0)

    @Test fun afterAResetTheDayLineTellsTheDaysHeldOrDayOne() {
        // With a run of 0 but 7 days held, the STOP day line shows the 7 days held. A DO habit
        // with nothing held reads "day 1".
        assertEquals(Words.daysHeld(app, 7), Words.dayLine(app, stats(10, 7, 0, 5), stop))
        assertEquals(text(R.string.day_n, 1), Words.dayLine(app, stats(10, 0, 0, 0), keep))
        assertEquals(text(R.string.restart_now), Words.restartLine(app, stats(10, 7, 0, 5), stop))
        // The STOP habit, run at 0 after 7 held days, gets the restart line; the DO habit with
        // nothing held gets none.
        assertNull(Words.restartLine(app, stats(10, 0, 0, 0), keep))
    }

    @Test fun theHeldLineAddsTheBestRunOnlyWhenItBeatsTheRun() {
        // A run of 12 equal to the best of 12 gives no held line at all.
        assertNull(Words.heldLine(app, stop, stats(12, 12, 12, 12)))
        val best = text(R.string.best_run, Words.days(app, 5))
        // The best of 5 beats the run of 0, so it is paired with the 10-day total.
        assertEquals(text(R.string.pair, text(R.string.of_total, 10), best), Words.heldLine(app, stop, stats(10, 7, 0, 5)))
        // For a DO habit the line reads 4 days done of 10.
        assertEquals(text(R.string.held_of, Words.daysDone(app, 4), 10), Words.heldLine(app, keep, stats(10, 4, 2, 2)))
    }

    @Test fun theStepLineCountsUpBeforeHalfwayAndDownAfter() {
        // A run of 9 counts up toward 14, while a run of 11 counts down with 3 days left to 14.
        assertEquals(text(R.string.step_of, 9, text(R.string.m_14)), Words.stepLine(app, stats(9, 9, 9, 9)))
        assertEquals(text(R.string.step_to, Words.days(app, 3), text(R.string.m_14)), Words.stepLine(app, stats(11, 11, 11, 11)))
        // A run of exactly 7 reports that milestone as reached.
        assertEquals(text(R.string.step_reached, text(R.string.m_7)), Words.stepLine(app, stats(7, 7, 7, 7)))
        // 730 days is worded through the plural resource as 2 years.
        assertEquals(app.resources.getQuantityString(R.plurals.years, 2, 2), Words.milestone(app, 730))
        assertEquals(text(R.string.m_66_note), Words.stepNote(app, stats(45, 45, 45, 45)))
        // A run of 45 gets the note tied to 66, while a run of 29 gets no note.
        assertNull(Words.stepNote(app, stats(29, 29, 29, 29)))
    }

    @Test fun numbersDropAWholeFraction() {
        // 12.0 prints as "12" and 12.5 keeps its fraction.
        assertEquals(listOf("12", "12.5"), listOf(Words.number(12.0), Words.number(12.5)))
    }
}
