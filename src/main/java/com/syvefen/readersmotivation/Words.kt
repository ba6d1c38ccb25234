/*
 * Turns a habit and its computed Stats into localized display text. Counts go through plural
 * resources, and dates use the long localized format. The composite lines choose their wording
 * from the habit's kind (STOP or DO) and from the state of its current run. summary and shareText
 * are built from the smaller line builders, and shareText drops the nullable ones that return null
 * when there is nothing to show. The object holds no state, and only the resource-based functions
 * need a Context.
 */
package com.syvefen.readersmotivation

import android.content.Context
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Stats
import com.syvefen.readersmotivation.data.ThemeMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Locale
import kotlin.math.floor

/* The app's words, in one place. Counts use the language's own plural resources. */
object Words {

    // ── counting ─────────────────────────────────────────────────────────────────────────
    fun days(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.days, n, n)
    /**
     * Each count is passed twice: first to choose the plural form for the current locale, then as
     * the format argument that prints the number.
     */
    fun urges(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.urges, n, n)
    fun daysHeld(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.days_held, n, n)
    fun daysDone(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.days_done, n, n)
    fun heldStay(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.held_stay, n, n)
    fun urgesStay(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.urges_stay, n, n)
    fun doneStay(c: Context, n: Int): String = c.resources.getQuantityString(R.plurals.done_stay, n, n)

    /**
     * The default locale is read on every call, so the date follows the device language in force
     * at that moment.
     */
    fun date(d: LocalDate): String =
        d.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(Locale.getDefault()))

    /* the start of the habit: upcoming, or since when it has been kept */
    fun since(c: Context, h: Habit, today: LocalDate): String = when {
        // A start date after today is checked first, so an upcoming habit shows its start date
        // whatever its kind.
        today < h.start -> c.getString(R.string.starts_on, date(h.start))
        h.kind == Kind.STOP -> c.getString(R.string.without_since, h.name, date(h.start))
        else -> c.getString(R.string.doing_since, h.name, date(h.start))
    }

    /**
     * A positive run, or no counted days yet, shows the current run. Otherwise the run has ended:
     * a DO with no day done reads as day 1. Else the days held are shown, for example run 0,
     * daysTotal 10, daysHeld 7 on a STOP gives daysHeld(7).
     */
    fun dayLine(c: Context, s: Stats, h: Habit? = null): String = when {
        s.run > 0 || s.daysTotal == 0 -> c.getString(R.string.day_n, s.run)   // the current run
        h?.kind == Kind.DO -> if (s.daysHeld == 0) c.getString(R.string.day_n, 1) else daysDone(c, s.daysHeld)
        else -> daysHeld(c, s.daysHeld)                                      // after a reset, the days held
    }

    /* the line under the big number: days held out of the total, and the best run when it
     * beats the current one. Nothing when there is nothing more to say. */
    fun heldLine(c: Context, h: Habit, s: Stats): String? {
        // For example, daysHeld 12 of daysTotal 12 with bestRun equal to run 12 leaves nothing to
        // add.
        if (s.daysHeld == s.daysTotal && s.bestRun == s.run) return null
        if (h.kind == Kind.DO && s.daysHeld == 0) return null
        val best = c.getString(R.string.best_run, days(c, s.bestRun))
        // With a run of 0 only the total is shown; otherwise the days held or done come first,
        // worded by kind.
        val held = if (s.run == 0) {
            c.getString(R.string.of_total, s.daysTotal)
        } else {
            val state = if (h.kind == Kind.STOP) daysHeld(c, s.daysHeld) else daysDone(c, s.daysHeld)
            c.getString(R.string.held_of, state, s.daysTotal)
        }
        // The best run is appended only when it is strictly greater than the current run.
        return if (s.bestRun > s.run) c.getString(R.string.pair, held, best) else held
    }

    /* only after a reset. Nothing for a DO that never had a day done. */
    fun restartLine(c: Context, s: Stats, h: Habit): String? =
        if (s.run <= 0 && s.daysTotal != 0)
            /**
             * Reached only when the run is 0 or below and some days have been counted.
             */
            if (h.kind == Kind.STOP) c.getString(R.string.restart_now)
            else if (s.daysHeld > 0) c.getString(R.string.restart_now_do)
            else null
        else null

    /* the urges resisted, for a habit to stop */
    fun resistedLine(c: Context, s: Stats): String =
        if (s.resisted == 0) c.getString(R.string.no_resisted) else urges(c, s.resisted)

    /* units avoided, shown only if there is a daily amount to count from, and the money saved
     * if there is a price. */
    fun unitsLine(c: Context, h: Habit, s: Stats): String? {
        // A daily amount of zero or less hides the whole line, and a cost of zero or less shows
        // the units without the money.
        if (h.unitsPerDay <= 0) return null
        val units = c.getString(R.string.units_avoided, number(s.unitsAvoided), h.unitName)
        if (h.costPerUnit <= 0) return units
        return c.getString(R.string.pair, units,
            c.getString(R.string.money_saved, number(s.moneySaved), h.currency))
    }

    /**
     * Whole values below 1e9 print without decimals, so 12.0 gives "12". Values with a fraction,
     * or 1e9 and above, get one decimal with the default locale's separator, so 12.5 gives "12.5"
     * or "12,5".
     */
    fun number(x: Double): String =
        if (x == floor(x) && x < 1e9) "%d".format(x.toLong()) else "%.1f".format(Locale.getDefault(), x)

    /* the named milestones; any other value is told in years */
    fun milestone(c: Context, m: Int): String = when (m) {
        // Values not listed are told in whole years by integer division, for example 730 gives 730
        // / 365 = 2 years.
        1 -> c.getString(R.string.m_1)
        3 -> c.getString(R.string.m_3)
        7 -> c.getString(R.string.m_7)
        14 -> c.getString(R.string.m_14)
        21 -> c.getString(R.string.m_21)
        30 -> c.getString(R.string.m_30)
        66 -> c.getString(R.string.m_66)
        100 -> c.getString(R.string.m_100)
        180 -> c.getString(R.string.m_180)
        365 -> c.getString(R.string.m_365)
        else -> c.resources.getQuantityString(R.plurals.years, m / 365, m / 365)
    }

    /* the milestone just reached, if any; otherwise the progress toward the next one. */
    fun stepLine(c: Context, s: Stats): String? {
        // Gives nothing before counting starts or while the run is 0.
        if (s.daysTotal == 0 || s.run == 0) return null
        Counts.reachedMilestone(s.run)?.let { return c.getString(R.string.step_reached, milestone(c, it)) }
        val next = Counts.nextMilestone(s.run)
        // prev is the largest milestone below next, or 0 when next is the first milestone.
        val prev = Counts.MILESTONES.lastOrNull { it < next } ?: 0
        // Before halfway between the two milestones, count the days done; after, the days left.
        return if (s.run < prev + (next - prev) / 2.0)
            // If prev were 7 and next 14, the halfway point is 10.5. A run of 9 counts the days
            // done toward 14, while a run of 11 gives days(3) left.
            c.getString(R.string.step_of, s.run, milestone(c, next))
        else
            c.getString(R.string.step_to, days(c, next - s.run), milestone(c, next))
    }

    /* the note attached to 66, once reached or once 30 days are behind on the way to it */
    fun stepNote(c: Context, s: Stats): String? =
        if (Counts.reachedMilestone(s.run) == 66 || (Counts.nextMilestone(s.run) == 66 && s.run >= 30))
            /**
             * With a run of 45 and 66 as the next milestone, the note shows; at 29 it does not.
             */
            c.getString(R.string.m_66_note) else null

    /* the summary of the card on the overview: the day line, plus the urges resisted for a
     * habit to stop, or a note when it is already done today. */
    fun summary(c: Context, h: Habit, s: Stats): String {
        // A habit with no counted days shows its start date in place of the day line.
        var t = if (s.daysTotal == 0) c.getString(R.string.starts_on, date(h.start)) else dayLine(c, s, h)
        // A STOP always gets its urges resisted appended. A DO gets the done note only when
        // doneToday is set, and otherwise keeps the line alone.
        t = if (h.kind == Kind.STOP) c.getString(R.string.pair, t, resistedLine(c, s))
            else if (s.doneToday) c.getString(R.string.pair, t, c.getString(R.string.done_already))
            else t
        return t
    }

    /* the text to share, written out line by line */
    fun shareText(c: Context, h: Habit, s: Stats, today: LocalDate): String =
        listOfNotNull(
            since(c, h, today),
            if (s.daysTotal > 0) dayLine(c, s, h) else null,
            heldLine(c, h, s),
            if (h.kind == Kind.STOP) resistedLine(c, s) else null,
            unitsLine(c, h, s),
        ).joinToString("\n")

    /* the grid as text: each cell code becomes a symbol, cells separated by spaces */
    fun gridRows(h: Habit, today: LocalDate): List<String> =
        Counts.grid(h, today).map { row ->
            row.map { when (it) { 'h' -> '■'; 's' -> '□'; 't' -> '◦'; else -> '·' } }.joinToString(" ")
        }

    /* the names of the themes in Settings */
    fun themeName(c: Context, m: ThemeMode): String = c.getString(when (m) {
        // The when is exhaustive over ThemeMode, so a new theme constant does not compile until it
        // is given a name here.
        ThemeMode.DARK -> R.string.theme_dark
        ThemeMode.LIGHT -> R.string.theme_light
        ThemeMode.SYSTEM -> R.string.theme_system
        ThemeMode.LAVANDE -> R.string.theme_lavande
        ThemeMode.SAUGE -> R.string.theme_sauge
        ThemeMode.NORDIQUE -> R.string.theme_nordique
        ThemeMode.TERRACOTTA -> R.string.theme_terracotta
        ThemeMode.COQUETTE -> R.string.theme_coquette
        ThemeMode.MILITANTE -> R.string.theme_militante
        ThemeMode.TORRIDE -> R.string.theme_torride
        ThemeMode.NATURE -> R.string.theme_nature
    })

    /* minutes since midnight as a time of day, e.g. 00:30 */
    fun minutesWord(m: Int): String = "%02d:%02d".format(m / 60, m % 60)

    /* a time of day typed freely: "8", "8.30", "8h5", "830".
     * Returns the minutes since midnight, or null if it cannot be read. */
    fun parseTime(text: String): Int? {
        // '.' and 'h' both become ':', so "8.30", "8h30" and "8:30" are split the same way.
        val t = text.trim().replace('.', ':').replace('h', ':')
        // Three or four bare digits get a colon before the last two, so "830" becomes "8:30" and
        // "1245" becomes "12:45". A lone "8" stays as it is.
        val bare = if (t.length in 3..4 && t.all(Char::isDigit)) t.dropLast(2) + ":" + t.takeLast(2) else t
        val parts = bare.split(':')
        val h = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        // Missing, empty or unreadable minutes count as 0, so "8h" reads as 8:00 and "8h5" as
        // 8:05.
        val m = parts.getOrNull(1)?.trim()?.ifEmpty { "0" }?.toIntOrNull() ?: 0
        // Out-of-range parts give null, as in "2460", which reads as 24:60. "8:30" returns 8 * 60
        // + 30 = 510.
        return if (h in 0..23 && m in 0..59) h * 60 + m else null
    }
}
