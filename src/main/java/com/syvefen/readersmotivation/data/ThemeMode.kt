/*
 * Declaration order sets the ordinals: DARK, LIGHT and SYSTEM come first, then the variants;
 * Settings defaults to DARK.
 */
package com.syvefen.readersmotivation.data

/** Les thèmes disponibles : d'abord les 3 « classiques », puis les variantes. */
enum class ThemeMode {
    // — les trois classiques —
    DARK, LIGHT, SYSTEM,
    // — variantes —
    LAVANDE,
    SAUGE,
    NORDIQUE,
    TERRACOTTA,
    COQUETTE,
    MILITANTE,
    TORRIDE,
    NATURE,
}
