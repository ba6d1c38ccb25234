/*
 * A habit's events, newest first: date, time, kind and note of each, and a way to remove one.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.EventType
import java.time.Instant
import java.time.ZoneId

/**
 * Because habitOr follows the Store, removing an entry redraws the list without that entry.
 */
@Composable
fun JournalScreen(nav: Nav, app: App, id: String) {
    val h = habitOr(nav, app, id) ?: return
    val c = LocalContext.current
    Page(nav) {
        Big(stringResource(R.string.journal))
        if (h.events.isEmpty()) Body(stringResource(R.string.journal_empty))
        // The index used for alternating colours is taken after sorting, so the colours alternate
        // down the rows as shown.
        h.events.sortedWith(DescendingEventTimeComparator()).forEachIndexed { i, e ->
            val at = Instant.ofEpochMilli(e.t).atZone(ZoneId.systemDefault())
            // Each type picks both a row format and its kind word. The when covers every
            // EventType, so a new type has to be added here.
            val (row, kind) = when (e.type) {
                EventType.RESIST -> R.string.resist_row to R.string.ev_resist
                EventType.SLIP -> R.string.slip_row to R.string.ev_slip
                EventType.DONE -> R.string.done_row to R.string.ev_done
            }
            // The time of day is passed as minutes after midnight, so 14:05 becomes 845 for
            // minutesWord.
            val text = c.getString(row, Words.date(at.toLocalDate()), Words.minutesWord(at.hour * 60 + at.minute), c.getString(kind))
            // An empty note gives no second line on the tile.
            val note = if (e.note.isEmpty()) null else c.getString(R.string.slip_note_row, e.note)
            Row(Modifier.fillMaxWidth()) {
                Tile(text, note, alt = i % 2 == 1, modifier = Modifier.weight(1f))
                // The event itself is passed to the Store to say which entry to remove.
                Tile(stringResource(R.string.remove_entry), alt = i % 2 == 1, modifier = Modifier.width(IntrinsicSize.Max)) {
                    app.store.removeEvent(id, e)
                }
            }
        }
    }
}
