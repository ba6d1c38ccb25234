/*
 * Turns user Settings and the system dark-mode flag into reader colors and typography, and
 * publishes them to descendant composables through composition locals. ReaderTheme must wrap the
 * content. tileTextStyle reads these locals, so it only reflects the user's choices when called
 * inside that provider.
 */
package com.syvefen.readersmotivation.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.syvefen.readersmotivation.data.Align
import com.syvefen.readersmotivation.data.FontChoice
import com.syvefen.readersmotivation.data.Palettes
import com.syvefen.readersmotivation.data.Settings
import com.syvefen.readersmotivation.data.TextSize

/**
 * These default values are used only where no ReaderTheme provider sits above the caller.
 */
val LocalColors = compositionLocalOf { ReaderColors(Color.Black, Color.White) }
val LocalTypo = compositionLocalOf { ReaderTypography(FontFamily.SansSerif, FontWeight.Light, 28.sp, true) }
val LocalHaptics = compositionLocalOf { true }

private fun Color.luminance(): Float = 0.299f * red + 0.587f * green + 0.114f * blue

/** A theme's colours, as Palette gives them; the two-colour form leaves the rest plain. */
data class ReaderColors(
    val bg: Color,
    val fg: Color,
    val accent: Color = fg,
    val onAccent: Color = bg,
    val tile: Color = bg,
    val tile2: Color = bg,
    val press: Color = bg,
    val tiles: Boolean = false,
) {
    /** A dark background, which wants light system bar icons. */
    val isDark: Boolean get() = bg.luminance() < 0.5f
}

/** The text settings: family, weight, the tile text size, and left (true) or centred text. */
data class ReaderTypography(val family: FontFamily, val weight: FontWeight, val tile: TextUnit, val left: Boolean) {
    val textAlign: TextAlign get() = if (left) TextAlign.Left else TextAlign.Center
}

@Composable
fun ReaderTheme(settings: Settings, content: @Composable () -> Unit) {
    // isSystemInDarkTheme is read during composition, so switching system dark mode recomposes
    // with the matching palette.
    val dark = isSystemInDarkTheme()
    val p = Palettes.of(settings.theme, dark)

    // bg, fg, accent, onAccent, tile, tile2, press, tiles
    val colors = ReaderColors(
        Color(p.bg),
        Color(p.fg),
        Color(p.accent),
        Color(p.onAccent),
        Color(p.tile),
        Color(p.tile2),
        Color(p.press),
        p.tiles,
    )

    val family = when (settings.font) {
        FontChoice.SERIF -> FontFamily.Serif
        FontChoice.MONO -> FontFamily.Monospace
        FontChoice.SANS -> FontFamily.SansSerif
    }

    // Weight: sans uses light; serif and mono use normal.
    val weight = if (settings.font == FontChoice.SANS) FontWeight.Light else FontWeight.Normal

    // Sizes step by 4sp, and MEDIUM matches the 28sp default in LocalTypo.
    val tile = when (settings.textSize) {
        TextSize.SMALL -> 24.sp
        TextSize.MEDIUM -> 28.sp
        TextSize.LARGE -> 32.sp
    }

    // The unnamed fourth argument is true only for LEFT alignment. tileTextStyle later reads
    // textAlign from this object.
    val typo = ReaderTypography(
        family = family,
        weight = weight,
        tile = tile,
        settings.align == Align.LEFT,
    )

    // The haptics flag is published so descendants can read it without having Settings passed down
    // to them.
    CompositionLocalProvider(
        LocalColors provides colors,
        LocalTypo provides typo,
        LocalHaptics provides settings.haptics,
        content = content,
    )
}

/** The TextStyle used on tiles. */
@Composable
fun tileTextStyle(): TextStyle {
    // These reads resolve to the nearest ReaderTheme provider, or to the top-level defaults
    // outside one.
    val t = LocalTypo.current
    val c = LocalColors.current
    // Line height scales with the tile size: 28sp text gets 35sp lines and 32sp text gets 40sp
    // lines.
    return TextStyle(
        color = c.fg,
        fontSize = t.tile,
        fontWeight = t.weight,
        fontFamily = t.family,
        textAlign = t.textAlign,
        lineHeight = t.tile * 1.25f,
    )
}
