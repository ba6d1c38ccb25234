/*
 * Turns a habit's events into streak totals, milestone targets and a weekly calendar grid. Event
 * timestamps become local dates in the given zone, so several events on one day count once. STOP
 * habits count days without a slip; other kinds count days marked done, ignoring dates before the
 * start or after today.
 */
package com.syvefen.readersmotivation.data

import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit

object Counts {
    /**
     * Streak lengths in days that count as milestones; past 365, every further multiple of 365 is
     * one too.
     */
    val MILESTONES = listOf(1, 3, 7, 14, 21, 30, 66, 100, 180, 365)

    fun stats(h: Habit, today: LocalDate, zone: ZoneId = ZoneId.systemDefault()): Stats {
        val before = today < h.start
        // Inclusive count: start Jan 1 and today Jan 3 gives 3; zero while today precedes the
        // start.
        val days = if (before) 0 else (ChronoUnit.DAYS.between(h.start, today) + 1).toInt()
        val resists = h.events.count { it.type == EventType.RESIST }

        return if (h.kind == Kind.STOP) {
            val slips = h.events.filter { it.type == EventType.SLIP }
                .map { it.date(zone) }
                .filter { !it.isBefore(h.start) && !it.isAfter(today) }
                .toSortedSet()
            // Distinct slip days are subtracted, so two slips on one day cost one clean day.
            val clean = (days - slips.size).coerceAtLeast(0)
            var run = 0
            var best = 0
            if (days > 0) {
                var cursor = h.start
                for (s in slips) {
                    // Gap runs from cursor up to the slip, excluding it: start Jan 1, slip Jan 5
                    // gives 4.
                    best = maxOf(best, ChronoUnit.DAYS.between(cursor, s).toInt())
                    cursor = s.plusDays(1)
                }
                // The current run starts the day after the last slip; a slip today moves cursor
                // past today and leaves run at 0.
                if (!cursor.isAfter(today)) run = (ChronoUnit.DAYS.between(cursor, today) + 1).toInt()
                best = maxOf(best, run)
            }
            val resisted = clean * h.unitsPerDay
            Stats(days, clean, run, best, resists, slips.size, false, resisted, resisted * h.costPerUnit)
        } else {
            val dones = h.events.filter { it.type == EventType.DONE }
                .map { it.date(zone) }
                .filter { !it.isBefore(h.start) && !it.isAfter(today) }
                .toSortedSet()
            var run = 0
            var best = 0
            var prev: LocalDate? = null
            for (d in dones) {
                run = if (prev != null && prev.plusDays(1) == d) run + 1 else 1
                best = maxOf(best, run)
                prev = d
            }
            // A streak survives while the last done day is today or yesterday, so it isn't lost
            // before today is marked.
            run = if (prev == today || prev == today.minusDays(1)) run else 0
            val recovered = dones.size * h.unitsPerDay
            Stats(days, dones.size, run, best, resists, 0, dones.contains(today), recovered, recovered * h.costPerUnit)
        }
    }

    /**
     * Past the list, rounds up to the next multiple of 365: run 365 or 400 both give 730.
     */
    fun nextMilestone(run: Int): Int =
        MILESTONES.firstOrNull { it > run } ?: ((run / 365) + 1) * 365

    fun reachedMilestone(run: Int): Int? =
        if (MILESTONES.contains(run) || (run > 365 && run % 365 == 0)) run else null

    /**
     * One string per week, Monday first: '.' outside the habit's range, 'h' for a good day,
     * 's' for a slip or a missed day, 't' for today when not yet done.
     */
    fun grid(h: Habit, today: LocalDate, weeks: Int = 5, zone: ZoneId = ZoneId.systemDefault()): List<String> {
        // Grid ends on this week's Sunday: on a Wednesday, +4 reaches Sunday, and minus 34 lands
        // on the Monday four weeks earlier.
        val start = today.plusDays((7 - today.dayOfWeek.value).toLong()).minusDays((weeks * 7 - 1).toLong())
        val slips = h.events.filter { it.type == EventType.SLIP }.map { it.date(zone) }.toSet()
        val dones = h.events.filter { it.type == EventType.DONE }.map { it.date(zone) }.toSet()

        val rows = mutableListOf<String>()
        for (w in 0 until weeks) {
            val row = StringBuilder()
            for (d in 0 until 7) {
                val date = start.plusDays((w * 7 + d).toLong())
                row.append(
                    if (date < h.start || date > today) '.' else when (h.kind) {
                        Kind.STOP -> if (slips.contains(date)) 's' else 'h'
                        else -> when {
                            dones.contains(date) -> 'h'
                            date == today -> 't'
                            else -> 's'
                        }
                    }
                )
            }
            rows.add(row.toString())
        }
        return rows
    }
}
