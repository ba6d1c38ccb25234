/*
 * The form of a habit: a new one when id is null, else the habit id names, whose id and events
 * are kept. A name is needed to save. An existing habit can be deleted here, after a question.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.data.Habit
import com.syvefen.readersmotivation.data.Kind
import com.syvefen.readersmotivation.data.Store
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

/**
 * The order matters: indices 0 to 3 are the cases of the when in the save tile, and the last one
 * is the typed date.
 */
private val STARTS = listOf(R.string.start_today, R.string.start_monday, R.string.start_first, R.string.start_date)
/**
 * These are shown only for a habit to stop, and a tap puts the text into the name.
 */
private val SUGGESTIONS = listOf(R.string.sugg_cigarettes, R.string.sugg_alcohol, R.string.sugg_sugar, R.string.sugg_screens)

/**
 * Each field is held as text while editing and is parsed only when Save is tapped.
 */
@Composable
fun EditScreen(nav: Nav, app: App, id: String?) {
    // For an id whose habit is gone, habitOr has already asked to go back, and return stops
    // drawing the form. A null id skips the lookup and gives an empty form.
    val old = id?.let { habitOr(nav, app, it) ?: return }
    // A new habit starts as one to stop.
    var kind by remember { mutableStateOf(old?.kind ?: Kind.STOP) }
    var name by remember { mutableStateOf(old?.name ?: "") }
    // An existing habit keeps its start, shown as a typed date.
    var start by remember { mutableIntStateOf(if (old == null) 0 else STARTS.lastIndex) }
    // This is LocalDate's own text form, the same form LocalDate.parse reads back at save.
    var date by remember { mutableStateOf(old?.start?.toString() ?: "") }
    var why by remember { mutableStateOf(old?.why ?: "") }
    var plan by remember { mutableStateOf(old?.plan ?: "") }
    // A stored 0 means no amount, so it shows as an empty field with its prompt. A value of 10.0
    // shows as 10.
    var perDay by remember { mutableStateOf(old?.unitsPerDay?.takeIf { it > 0 }?.let(::plain) ?: "") }
    var unit by remember { mutableStateOf(old?.unitName ?: "") }
    var cost by remember { mutableStateOf(old?.costPerUnit?.takeIf { it > 0 }?.let(::plain) ?: "") }
    var currency by remember { mutableStateOf(old?.currency ?: "") }
    // While this is true, the page shows only the delete question.
    var asking by remember { mutableStateOf(false) }

    Page(nav) {
        // return@Page skips the rest of the form while the question is up.
        if (asking && old != null) {
            Big(stringResource(R.string.delete_q))
            Tile(stringResource(R.string.delete_yes), accent = true) {
                app.store.delete(old.id)
                // home clears the stack down to Home, because the habit's screens beneath this one
                // name a habit that no longer exists.
                nav.home()
            }
            Tile(stringResource(R.string.action_cancel), alt = true) { asking = false }
            return@Page
        }
        Big(stringResource(if (old == null) R.string.new_habit else R.string.edit))
        Heading(stringResource(R.string.kind_title))
        Choice(stringResource(R.string.kind_stop), kind == Kind.STOP) { kind = Kind.STOP }
        Choice(stringResource(R.string.kind_do), kind == Kind.DO) { kind = Kind.DO }

        // The kind decides the name prompt and whether suggestions appear.
        val stop = kind == Kind.STOP
        Field(stringResource(R.string.name_title), stringResource(if (stop) R.string.name_prompt_stop else R.string.name_prompt_do), name) { name = it }
        if (stop) {
            SUGGESTIONS.forEach { s ->
                val text = stringResource(s)
                Tile(text, alt = true) { name = text }
            }
            // This empties the name so the user can type their own.
            Tile(stringResource(R.string.sugg_other), alt = true) { name = "" }
        }

        Heading(stringResource(R.string.start_title))
        Body(stringResource(R.string.start_hint))
        STARTS.forEachIndexed { i, s -> Choice(stringResource(s), start == i) { start = i } }
        // The typed date keeps its text when another start is chosen, and it is read only when the
        // last choice is selected.
        if (start == STARTS.lastIndex) Field(null, stringResource(R.string.start_date_prompt), date) { date = it }

        Field(stringResource(R.string.why_title), stringResource(R.string.why_prompt), why, stringResource(R.string.why_hint)) { why = it }
        Field(stringResource(R.string.plan_title), stringResource(R.string.plan_prompt), plan, stringResource(R.string.plan_hint)) { plan = it }
        Body(stringResource(R.string.units_hint))
        Field(stringResource(R.string.per_day_title), stringResource(R.string.per_day_prompt), perDay) { perDay = it }
        Field(stringResource(R.string.unit_title), stringResource(R.string.unit_prompt), unit) { unit = it }
        Field(stringResource(R.string.cost_title), stringResource(R.string.cost_prompt), cost) { cost = it }
        Field(stringResource(R.string.currency_title), stringResource(R.string.currency_prompt), currency) { currency = it }

        Tile(stringResource(R.string.save), accent = true) {
            // Today is read at the moment of the tap, not when the form was drawn.
            val today = LocalDate.now()
            val first = when (start) {
                0 -> today
                // next gives the Monday strictly after today, so on a Monday the start is 7 days
                // later.
                1 -> today.with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                // Setting the day to 1 before adding the month keeps the result on the 1st even
                // when today is the 31st.
                2 -> today.withDayOfMonth(1).plusMonths(1)
                else -> runCatching { LocalDate.parse(date.trim()) }.getOrNull()
            }
            // An empty name or an unreadable date saves nothing.
            if (name.isBlank() || first == null) return@Tile
            // An edited habit keeps its id and its events. Amounts that can't be read become 0,
            // which shows as empty when the form is opened again.
            val h = Habit(
                id = old?.id ?: Store.newId(),
                name = name.trim(),
                kind = kind,
                start = first,
                why = why.trim(),
                plan = plan.trim(),
                unitsPerDay = number(perDay),
                unitName = unit.trim(),
                costPerUnit = number(cost),
                currency = currency.trim(),
                events = old?.events ?: emptyList(),
            )
            app.store.save(h)
            // For a new habit, the habit's screen takes the form's place, so back from it leads
            // home rather than to the form again.
            if (old == null) nav.replace(Screen.Habit(h.id)) else nav.back()
        }
        Tile(stringResource(R.string.action_cancel), alt = true) { nav.back() }
        // Deleting is offered only for a habit that already exists, and it asks first.
        if (old != null) Tile(stringResource(R.string.delete_habit)) { asking = true }
    }
}

/** A typed amount, with a point or a comma; 0 when there is none. */
private fun number(text: String): Double = text.trim().replace(',', '.').toDoubleOrNull() ?: 0.0

/** An amount as typed back in full: 0.25 stays 0.25, 10.0 shows as 10. */
private fun plain(x: Double): String = x.toBigDecimal().stripTrailingZeros().toPlainString()
