/*
 * The pieces every screen is drawn with, all from LocalColors and tileTextStyle(): the page (the
 * theme's background, clear of the system bars, scrolling, the back key going back a screen),
 * texts, tiles that take the press colour while pressed and give haptic feedback when it is on,
 * choices and text fields.
 */
package com.syvefen.readersmotivation.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.syvefen.readersmotivation.App
import com.syvefen.readersmotivation.R
import com.syvefen.readersmotivation.data.Habit

@Composable
fun Page(nav: Nav, content: @Composable ColumnScope.() -> Unit) {
    BackHandler(nav.canGoBack) { nav.back() }
    Column(
        Modifier.fillMaxSize().background(LocalColors.current.bg).systemBarsPadding()
            .verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/** The habit [id] names, followed in the Store; a habit that is gone sends the user back. */
@Composable
fun habitOr(nav: Nav, app: App, id: String): Habit? {
    val habits by app.store.habits.collectAsState()
    val habit = habits.firstOrNull { it.id == id }
    if (habit == null) LaunchedEffect(id) { nav.back() }
    return habit
}

/** The habit's why and plan, each only when it was written. */
@Composable
fun WhyAndPlan(h: Habit) {
    if (h.why.isNotEmpty()) {
        Heading(stringResource(R.string.why_title))
        Body(h.why)
    }
    if (h.plan.isNotEmpty()) {
        Heading(stringResource(R.string.plan_title))
        Body(h.plan)
    }
}

@Composable
private fun scaled(factor: Float, color: Color? = null): TextStyle = tileTextStyle().let {
    it.copy(fontSize = it.fontSize * factor, lineHeight = it.lineHeight * factor, color = color ?: it.color)
}

@Composable
fun Big(text: String) = BasicText(text, Modifier.fillMaxWidth(), style = scaled(1.5f))

@Composable
fun Heading(text: String) = BasicText(text, Modifier.fillMaxWidth().padding(top = 8.dp), style = scaled(0.8f, LocalColors.current.accent))

@Composable
fun Body(text: String) = BasicText(text, Modifier.fillMaxWidth(), style = scaled(0.6f))

/**
 * A tile in tile or tile2 ([alt]), or in the accent colour; the press colour while pressed. A
 * palette without tiles has all of these equal to the background, so its tiles are plain text.
 */
@Composable
fun Tile(
    text: String,
    sub: String? = null,
    alt: Boolean = false,
    accent: Boolean = false,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: (() -> Unit)? = null,
) {
    val c = LocalColors.current
    val haptics = LocalHaptics.current
    val feedback = LocalHapticFeedback.current
    val source = remember { MutableInteractionSource() }
    val pressed by source.collectIsPressedAsState()
    val bg = when {
        pressed -> c.press
        accent -> c.accent
        alt -> c.tile2
        else -> c.tile
    }
    val fg = if (accent && !pressed) c.onAccent else c.fg
    val click = if (onClick == null) Modifier else Modifier.clickable(source, null) {
        if (haptics) feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        onClick()
    }
    Column(modifier.background(bg).then(click).padding(12.dp)) {
        BasicText(text, Modifier.fillMaxWidth(), style = tileTextStyle().copy(color = fg))
        sub?.let { BasicText(it, Modifier.fillMaxWidth(), style = scaled(0.6f, fg)) }
    }
}

/** One of a set of choices, in the accent colour when it is the one chosen. */
@Composable
fun Choice(text: String, chosen: Boolean, onClick: () -> Unit) =
    Tile(text, accent = chosen, modifier = Modifier.fillMaxWidth().semantics { selected = chosen }, onClick = onClick)

/** A text field under its [title], if any, named by its [prompt], shown while it is empty. */
@Composable
fun Field(title: String?, prompt: String, value: String, hint: String? = null, onChange: (String) -> Unit) {
    val c = LocalColors.current
    title?.let { Heading(it) }
    BasicTextField(
        value,
        onChange,
        Modifier.fillMaxWidth().border(1.dp, c.fg).padding(12.dp).semantics { contentDescription = prompt },
        textStyle = scaled(0.7f),
        cursorBrush = SolidColor(c.fg),
        decorationBox = { inner ->
            Box {
                if (value.isEmpty()) BasicText(prompt, style = scaled(0.7f, c.fg.copy(alpha = 0.5f)))
                inner()
            }
        },
    )
    hint?.let { Body(it) }
}
