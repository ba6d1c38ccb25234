/*
 * Loads the settings preferences file into a Settings value held in a StateFlow. The setters only
 * write, with apply. The change listener then re-reads every key, so settings catches up through
 * the listener rather than through the setters.
 */
package com.syvefen.readersmotivation.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Préférences locales (fichier « settings »), exposées sous forme de [StateFlow].
 */
class Prefs(context: Context) {
    private val sp = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * sp must be initialised before this line, because read() runs here during construction.
     */
    private val _settings = MutableStateFlow(read())
    val settings: StateFlow<Settings> = _settings

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly.
     */
    private val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
        _settings.value = read()
    }

    init {
        sp.registerOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Missing keys fall back to defaults: haptics is true, reminderMinutes is -1 and widgetHabit
     * is empty.
     */
    private fun read(): Settings = Settings(
        theme = enumOr(sp.getString("theme", null), ThemeMode.DARK),
        font = enumOr(sp.getString("font", null), FontChoice.SANS),
        textSize = enumOr(sp.getString("text_size", null), TextSize.MEDIUM),
        align = enumOr(sp.getString("align", null), Align.LEFT),
        haptics = sp.getBoolean("haptics", true),
        reminderMinutes = sp.getInt("reminder_minutes", -1),
        widgetHabit = sp.getString("widget_habit", "") ?: "",
    )

    /**
     * A stored name that is no longer in E makes enumValueOf throw, and runCatching returns
     * default instead.
     */
    private inline fun <reified E : Enum<E>> enumOr(name: String?, default: E): E =
        runCatching { if (name != null) enumValueOf<E>(name) else default }.getOrDefault(default)

    fun nextTheme() {
        val next = Palettes.next(settings.value.theme)
        sp.edit().putString("theme", next.name).apply()
    }

    /**
     * Each write is applied asynchronously, so settings changes only once the listener fires.
     */
    fun setFont(f: FontChoice) = sp.edit().putString("font", f.name).apply()
    fun setTextSize(s: TextSize) = sp.edit().putString("text_size", s.name).apply()
    fun setHaptics(on: Boolean) = sp.edit().putBoolean("haptics", on).apply()
    fun setReminderMinutes(m: Int) = sp.edit().putInt("reminder_minutes", m).apply()

    /** Habitude représentée sur le widget d'écran d'accueil. */
    fun setWidgetHabit(id: String) = sp.edit().putString("widget_habit", id).apply()
}
