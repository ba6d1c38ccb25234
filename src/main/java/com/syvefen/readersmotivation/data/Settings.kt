/*
 * Groups the display and reminder preferences, each with a default, so a bare Settings() gives the
 * dark theme, sans font and no reminder.
 */
package com.syvefen.readersmotivation.data

data class Settings(
    val theme: ThemeMode = ThemeMode.DARK,
    val font: FontChoice = FontChoice.SANS,
    val textSize: TextSize = TextSize.MEDIUM,
    val align: Align = Align.LEFT,
    val haptics: Boolean = true,
    val reminderMinutes: Int = -1,  // -1 : pas de rappel
    val widgetHabit: String = "",   // habitude affichée dans le widget
)
