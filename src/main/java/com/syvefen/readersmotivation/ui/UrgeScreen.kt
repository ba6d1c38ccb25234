/*
 * For the moment an urge comes: a breathing guide that moves through in, hold and out while the
 * urge lasts, with the habit's why and plan. "It passed" records a RESIST event; "still here"
 * starts the guide again.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.data.Event
import com.syvefen.readersmotivation.data.EventType
import kotlinx.coroutines.delay

private val BREATH = listOf(R.string.breathe_in, R.string.breathe_hold, R.string.breathe_out)

/** How long each step of the breath lasts. */
private const val STEP_MILLIS = 4000L

@Composable
fun UrgeScreen(nav: Nav, app: App, id: String) {
    val h = habitOr(nav, app, id) ?: return
    var passed by remember { mutableStateOf(false) }
    var step by remember { mutableIntStateOf(0) }
    // Restarted by "still here", which sets the round back to the first breath.
    var round by remember { mutableIntStateOf(0) }
    LaunchedEffect(round, passed) {
        while (!passed) {
            delay(STEP_MILLIS)
            step = (step + 1) % BREATH.size
        }
    }
    Page(nav) {
        Big(stringResource(R.string.urge_title))
        Body(stringResource(R.string.urge_text))
        if (passed) {
            Heading(stringResource(R.string.urge_done_text))
        } else {
            Big(stringResource(BREATH[step]))
            Tile(stringResource(R.string.urge_passed), stringResource(R.string.urge_passed_hint), accent = true) {
                app.store.add(id, Event(System.currentTimeMillis(), EventType.RESIST))
                passed = true
            }
            Tile(stringResource(R.string.urge_still), alt = true) {
                step = 0
                round++
            }
        }
        WhyAndPlan(h)
    }
}
