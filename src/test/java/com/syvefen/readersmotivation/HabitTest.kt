/*
 * Tests the screen of one habit. It checks that every line Words derives from Counts.stats for
 * that habit is shown, that marking a DO habit done twice in a day keeps a single DONE event, and
 * that sharing hands Words.shareText to a chooser.
 */
package com.syvefen.readersmotivation

import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.syvefen.readersmotivation.data.Counts
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import com.syvefen.readersmotivation.data.Kind
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

class HabitTest : AppTest() {
    private val today = LocalDate.now()

    @Test fun aStopHabitWithASlipShowsTheLinesWordsGivesForItsStats() {
        // A slip three days ago and a resisted urge today make the held and step lines non-null,
        // as the `!!` below requires.
        val h = habit("cigarettes", events = listOf(Event(at(today.minusDays(3)), EventType.SLIP), Event(at(today), EventType.RESIST)))
        launch(h)
        val s = Counts.stats(h, today)
        val lines = listOf(
            Words.since(app, h, today), Words.dayLine(app, s, h), Words.heldLine(app, h, s)!!,
            Words.stepLine(app, s)!!, Words.resistedLine(app, s),
        )
        lines.forEach { compose.shows(it) }
        // Grid rows can repeat, for example several identical weeks. Each distinct row is
        // therefore counted and must appear on screen exactly that many times.
        Words.gridRows(h, today).groupingBy { it }.eachCount().forEach { (row, n) -> compose.onAllNodesWithText(row).assertCountEquals(n) }
        compose.shows(text(R.string.urge_now))
    }

    @Test fun markingAHabitToKeepDoneTwiceLeavesOneDoneEvent() {
        val h = habit("reading", Kind.DO)
        launch(h)
        compose.tap(text(R.string.done_already))
        // A second tap on the same day adds no second DONE event, and the button stays selected.
        compose.tap(text(R.string.done_already))
        assertEquals(listOf(EventType.DONE), app.store.get(h.id)!!.events.map { it.type })
        compose.onNodeWithText(text(R.string.done_already)).assertIsSelected()
    }

    @Test fun shareProgressOffersTheShareText() {
        val h = habit("sugar")
        launch(h)
        compose.tap(text(R.string.share_progress))
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared text is built from the same stats the screen uses, so it must match exactly.
        assertEquals(Words.shareText(app, h, Counts.stats(h, today), today), send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
