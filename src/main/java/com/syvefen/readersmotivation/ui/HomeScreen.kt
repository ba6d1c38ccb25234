/*
 * The first screen: every habit with its name and summary, a tap opening its screen; a new habit;
 * the settings.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.MainActivity
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.Words
import com.syvefen.readersmotivation.data.Counts
import java.time.LocalDate

/**
 * Lists the habits as they stand in the Store, with stats worked out for today on every draw.
 */
@Composable
fun HomeScreen(nav: Nav, app: App, activity: MainActivity) {
    // collectAsState redraws the list whenever the Store's habits change.
    val habits by app.store.habits.collectAsState()
    val today = LocalDate.now()
    Page(nav) {
        Big(stringResource(R.string.app_title))
        if (habits.isEmpty()) {
            Heading(stringResource(R.string.no_habits))
            Body(stringResource(R.string.intro_text))
        }
        // Tiles alternate between the two tile colours by position: odd indices use alt.
        habits.forEachIndexed { i, h ->
            Tile(h.name, Words.summary(activity, h, Counts.stats(h, today)), alt = i % 2 == 1) {
                nav.push(Screen.Habit(h.id))
            }
        }
        // A null id opens an empty form for a new habit.
        Tile(stringResource(R.string.new_habit), accent = true) { nav.push(Screen.Edit(null)) }
        Tile(stringResource(R.string.settings), alt = true) { nav.push(Screen.Settings) }
    }
}
