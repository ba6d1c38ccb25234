/*
 * Records a slip, or a missed day for a habit to keep, with an optional note, after telling what
 * it leaves standing: the days held and the urges resisted, or the days done. Then back to the
 * habit, whose run starts again.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Kind
import java.time.LocalDate

@Composable
fun SlipScreen(nav: Nav, app: App, id: String) {
    val h = habitOr(nav, app, id) ?: return
    val c = LocalContext.current
    val s = Counts.stats(h, LocalDate.now())
    var note by remember { mutableStateOf("") }
    Page(nav) {
        Big(stringResource(R.string.slip_title))
        if (h.kind == Kind.STOP) {
            Body(stringResource(R.string.slip_text))
            Body(Words.heldStay(c, s.daysHeld))
            Body(Words.urgesStay(c, s.resisted))
        } else {
            Body(stringResource(R.string.slip_text_do))
            Body(Words.doneStay(c, s.daysHeld))
        }
        if (h.plan.isNotEmpty()) {
            Heading(stringResource(R.string.slip_plan))
            Body(h.plan)
        }
        Field(null, stringResource(R.string.slip_note_prompt), note) { note = it }
        Tile(stringResource(R.string.slip_confirm), accent = true) {
            app.store.add(id, Event(System.currentTimeMillis(), EventType.SLIP, note.trim()))
            nav.back()
        }
    }
}
