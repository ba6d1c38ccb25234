/*
 * One habit's progress from today's Counts.stats, worded by Words: since when, the day line, the
 * lines under it, the last weeks' grid, the why and the plan. From here: an urge or a slip for a
 * habit to stop, today marked done for one to keep (once a day, as the widget's tick), a slip
 * for a missed day, the journal, the form, and sharing the progress.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.MainActivity
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Exports
import com.syvefen.readersmotivation.data.Kind
import java.time.LocalDate

@Composable
fun HabitScreen(nav: Nav, app: App, activity: MainActivity, id: String) {
    val h = habitOr(nav, app, id) ?: return
    val today = LocalDate.now()
    val s = Counts.stats(h, today)
    val stop = h.kind == Kind.STOP
    Page(nav) {
        Body(Words.since(activity, h, today))
        Big(Words.dayLine(activity, s, h))
        listOfNotNull(
            Words.heldLine(activity, h, s),
            Words.restartLine(activity, s, h),
            Words.stepLine(activity, s),
            Words.stepNote(activity, s),
            if (stop) Words.resistedLine(activity, s) else null,
            Words.unitsLine(activity, h, s),
        ).forEach { Body(it) }

        Heading(stringResource(R.string.last_weeks))
        val grid = tileTextStyle().let { it.copy(fontFamily = FontFamily.Monospace, fontSize = it.fontSize * 0.6f) }
        Words.gridRows(h, today).forEach { BasicText(it, style = grid) }
        val legend = listOfNotNull(
            stringResource(if (stop) R.string.legend_stop else R.string.legend_do),
            if (stop) null else stringResource(R.string.today),
            stringResource(R.string.not_counted),
        )
        Body(legend.joinToString("  "))

        WhyAndPlan(h)

        if (stop) {
            Tile(stringResource(R.string.urge_now), stringResource(R.string.resist_hint), accent = true) {
                nav.push(Screen.Urge(id))
            }
        } else {
            Choice(stringResource(R.string.done_already), s.doneToday) {
                // Read afresh, so that a second tap before the screen redraws adds nothing.
                val fresh = app.store.get(id) ?: return@Choice
                if (!Counts.stats(fresh, LocalDate.now()).doneToday) {
                    app.store.add(id, Event(System.currentTimeMillis(), EventType.DONE))
                }
            }
        }
        Tile(stringResource(R.string.slip_title), alt = true) { nav.push(Screen.Slip(id)) }
        Tile(stringResource(R.string.journal)) { nav.push(Screen.Journal(id)) }
        Tile(stringResource(R.string.edit), alt = true) { nav.push(Screen.Edit(id)) }
        Tile(stringResource(R.string.share_progress)) {
            Exports.shareText(activity, Words.shareText(activity, h, s, today))
        }
    }
}
