/*
 * Tests the appearance settings, using native graphics so that drawn pixels can be read. A tap on
 * Colours saves the next theme and the screen's pixels change with it. The chosen font, text size
 * and haptics are stored in prefs and reach the tiles. Unknown names stored in prefs or passed to
 * Palettes fall back to defaults.
 */
package com.syvefen.readersmotivation

import android.content.Context
import android.graphics.Color
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.syvefen.readersmotivation.data.FontChoice
import com.syvefen.readersmotivation.data.Palettes
import com.syvefen.readersmotivation.data.Prefs
import com.syvefen.readersmotivation.data.TextSize
import com.syvefen.readersmotivation.data.ThemeMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics make `picture` draw real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest : AppTest() {
    @Test fun aTapOnColoursSavesTheNextThemeAndTheScreenFollows() {
        val scenario = launch()
        compose.tap(text(R.string.settings))
        // The pixel two columns in from the left edge at mid-height is black under the starting
        // theme and white once LIGHT is saved.
        val before = picture(scenario).let { it.getPixel(2, it.height / 2) }
        compose.tap(text(R.string.colours))
        assertEquals(ThemeMode.LIGHT, app.prefs.settings.value.theme)
        compose.shows(Words.themeName(app, ThemeMode.LIGHT))
        val after = picture(scenario).let { it.getPixel(2, it.height / 2) }
        assertEquals(listOf(Color.BLACK, Color.WHITE), listOf(before, after))
        listOf(R.string.about, R.string.credits, R.string.why_it_works_text).forEach { compose.shows(text(it)) }
    }

    @Test fun aFontATextSizeAndHapticsChosenAreSavedAndReachTheTiles() {
        // Haptics are off before launch, so the first haptic check below has something to change
        // from.
        app.prefs.setHaptics(false)
        val scenario = launch()
        fun haptic(): Int {
            var last = 0
            // Reads the last haptic feedback from the first child of the first view in the content
            // frame; -1 means none was performed.
            scenario.onActivity { last = shadowOf((it.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)).lastHapticFeedbackPerformed() }
            return last
        }
        compose.tap(text(R.string.settings))
        compose.tap(text(R.string.haptics))
        // The tap that switches haptics on gives no feedback itself; the next tap, on the serif
        // font, does.
        assertEquals(-1, haptic())
        compose.tap(text(R.string.font_serif))
        assertEquals(HapticFeedbackConstants.LONG_PRESS, haptic())
        compose.tap(text(R.string.size_large))
        val s = app.prefs.settings.value
        assertEquals(listOf(FontChoice.SERIF, TextSize.LARGE, true), listOf(s.font, s.textSize, s.haptics))
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action fills `layouts` with the Colours tile's text layout, whose style
        // shows the font and size actually applied: Serif and 32.sp for LARGE.
        compose.onNodeWithText(text(R.string.colours)).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val style = layouts.first().layoutInput.style
        assertEquals(FontFamily.Serif to 32.sp, style.fontFamily to style.fontSize)
    }

    @Test fun themesWrapAndStaleStoredNamesFallBackToDefaults() {
        // NATURE wraps round to DARK, SYSTEM also moves to DARK, and an unknown name parses as
        // DARK.
        assertEquals(ThemeMode.DARK, Palettes.next(ThemeMode.NATURE))
        assertEquals(ThemeMode.DARK, Palettes.next(ThemeMode.SYSTEM))
        assertEquals(ThemeMode.DARK, Palettes.parse("GONE"))
        val sp = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
        // Raw values written straight into the "settings" file, as if left by another build. A
        // fresh Prefs reads back DARK for the unknown theme, keeps MONO, and gives MEDIUM for
        // "HUGE".
        sp.edit().putString("theme", "GONE").putString("font", "MONO").putString("text_size", "HUGE").commit()
        val s = Prefs(app).settings.value
        assertEquals(listOf(ThemeMode.DARK, FontChoice.MONO, TextSize.MEDIUM), listOf(s.theme, s.font, s.textSize))
    }
}
