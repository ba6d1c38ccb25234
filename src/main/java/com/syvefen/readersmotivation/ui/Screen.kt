/*
 * Sealed set of navigation destinations: Home and Settings are singletons, the rest carry an id,
 * nullable only for Edit.
 */
package com.syvefen.readersmotivation.ui

sealed class Screen {
    data object Home : Screen()
    data object Settings : Screen()
    data class Urge(val id: String) : Screen()
    data class Slip(val id: String) : Screen()
    data class Journal(val id: String) : Screen()
    data class Edit(val id: String?) : Screen()
    data class Habit(val id: String) : Screen()
}
