/*
 * Tests the counting in Counts without any UI: the stats of a habit, the milestone steps and the
 * weekly grid. Every case uses fixed dates from 1 January 2026 and the UTC zone, so day boundaries
 * do not depend on the machine running the tests. `h` builds a habit worth 2 units a day at 0.5
 * each, with one event of the given type at noon on each listed day.
 */
package com.syvefen.readersmotivation

import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import org.junit.Assert.assertEquals
import org.junit.Test
import java.time.LocalDate
import java.time.ZoneOffset

class CountsTest {
    private val start = LocalDate.of(2026, 1, 1)
    /**
     * Noon UTC keeps each event well inside its calendar day under the UTC zone passed to Counts.
     */
    private fun on(day: LocalDate, type: EventType) = Event(day.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli(), type)
    private fun h(kind: Kind, type: EventType, vararg days: LocalDate) =
        Habit("h", "h", kind, start, unitsPerDay = 2.0, costPerUnit = 0.5, events = days.map { on(it, type) })

    @Test fun aStopRunRestartsAfterEachSlipAndOnlyDaysInRangeCount() {
        // Slips on Jan 12 (twice) and 17, one before the start and one after today.
        val slips = listOf(12, 12, 17).map { start.withDayOfMonth(it) } + start.minusDays(2) + start.plusDays(40)
        val s = Counts.stats(h(Kind.STOP, EventType.SLIP, *slips.toTypedArray()), start.withDayOfMonth(20), ZoneOffset.UTC)
        // Today is Jan 20, so Jan 1..20 gives 20 days. The two slips on Jan 12 count as one slip
        // day, so there are 2 slip days and 18 held. The run is Jan 18..20 = 3 and the best run is
        // Jan 1..11 = 11. The slips before the start and after today are ignored.
        assertEquals(listOf(20, 18, 3, 11, 2), listOf(s.daysTotal, s.daysHeld, s.run, s.bestRun, s.slips))
        // The 18 held days × 2 units give 36 units avoided; × 0.5 that is 18.0 saved.
        assertEquals(36.0 to 18.0, s.unitsAvoided to s.moneySaved)
        val slipToday = Counts.stats(h(Kind.STOP, EventType.SLIP, start.withDayOfMonth(20)), start.withDayOfMonth(20), ZoneOffset.UTC)
        // A slip today brings the run to 0, while Jan 1..19 remains the best run of 19.
        assertEquals(0 to 19, slipToday.run to slipToday.bestRun)
    }

    @Test fun aDoStreakLastsThroughYesterdayAndEndsTheDayAfter() {
        val done = h(Kind.DO, EventType.DONE, *(16..18).map { start.withDayOfMonth(it) }.toTypedArray())
        // DONE was marked on Jan 16..18. On Jan 19 nothing is done yet, but the streak still holds
        // at 3.
        val yesterday = Counts.stats(done, start.withDayOfMonth(19), ZoneOffset.UTC)
        assertEquals(listOf(3, 3, 3, 0), listOf(yesterday.daysHeld, yesterday.run, yesterday.bestRun, yesterday.slips))
        assertEquals(false, yesterday.doneToday)
        val later = Counts.stats(done, start.withDayOfMonth(20), ZoneOffset.UTC)
        // By Jan 20, Jan 19 has passed without DONE, so the run drops to 0 and the best stays 3.
        assertEquals(0 to 3, later.run to later.bestRun)
    }

    @Test fun milestonesGoByTheListThenByYears() {
        // The next milestone after 0 is 1 and after 7 is 14; both 365 and 400 lead to 730, two
        // years.
        assertEquals(listOf(1, 14, 730, 730), listOf(0, 7, 365, 400).map { Counts.nextMilestone(it) })
        // reachedMilestone gives the day count back only when it is itself a milestone: 7 and 730
        // are, 8 is not.
        assertEquals(listOf(7, 730, null), listOf(7, 730, 8).map { Counts.reachedMilestone(it) })
    }

    @Test fun theGridEndsOnSundayAndMarksEachDay() {
        val today = start.withDayOfMonth(14)   // a Wednesday
        // The habit starts Monday Jan 5 and slips on Wednesday Jan 7. The fourth row covers Jan
        // 5..11 with 's' at the third place. The earlier rows fall before the start ('.'), and the
        // last row shows Mon..Wed held, then days to come.
        val stop = Counts.grid(h(Kind.STOP, EventType.SLIP, start.withDayOfMonth(7)).copy(start = start.plusDays(4)), today, zone = ZoneOffset.UTC)
        assertEquals(listOf(".......", ".......", ".......", "hhshhhh", "hhh...."), stop)
        val keep = Counts.grid(h(Kind.DO, EventType.DONE, start.withDayOfMonth(12)).copy(start = start.withDayOfMonth(12)), today, zone = ZoneOffset.UTC)
        // For a DO habit started Jan 12 and done only that day: Jan 12 is 'h', the missed Jan 13
        // is 's', and today, not yet done, is 't'.
        assertEquals("hst....", keep.last())
    }
}
