/*
 * Maps each ThemeMode to a Palette and cycles through the themes. SYSTEM has no entry of its own,
 * so each function resolves or skips it, and parse turns a stored name back into a mode.
 */
package com.syvefen.readersmotivation.data

object Palettes {
    /**
     * Order matters: of uses indexes 0 and 1 as the DARK and LIGHT palettes, and next cycles in
     * this order. Entries given only four colours leave tile, tile2 and press equal to bg, and
     * tiles false.
     */
    val ALL: List<Palette> = listOf(
        Palette(ThemeMode.DARK, 0xFF000000, 0xFFFFFFFF, 0xFFFFFFFF, 0xFF000000),
        Palette(ThemeMode.LIGHT, 0xFFFFFFFF, 0xFF000000, 0xFF000000, 0xFFFFFFFF),
        Palette(ThemeMode.LAVANDE, 0xFF1F1A2E, 0xFFF4EFFF, 0xFFB8A4FF, 0xFF1F1A2E, 0xFF3B3352, 0xFF2B2540, 0xFF5A4F78, tiles = true),
        Palette(ThemeMode.SAUGE, 0xFFD9E0D4, 0xFF1E2A21, 0xFF4C7A5B, 0xFFFFFFFF, 0xFFF7F9F4, 0xFFB5C2B2, 0xFFB5C2B2, tiles = true),
        Palette(ThemeMode.NORDIQUE, 0xFF2E3440, 0xFFECEFF4, 0xFF88C0D0, 0xFF2E3440, 0xFF3B4252, 0xFF353B4A, 0xFF4C566A, tiles = true),
        Palette(ThemeMode.TERRACOTTA, 0xFFE6D9CC, 0xFF2B211B, 0xFFC25E38, 0xFFFFFFFF, 0xFFFCF7F1, 0xFFC8B6A5, 0xFFC8B6A5, tiles = true),
        Palette(ThemeMode.COQUETTE, 0xFFF3D9DC, 0xFF4A1F2B, 0xFFD2455E, 0xFFFFFFFF, 0xFFFFF7F5, 0xFFE7BFC6, 0xFFE7BFC6, tiles = true),
        Palette(ThemeMode.MILITANTE, 0xFFF2EEE4, 0xFF121212, 0xFFE8412E, 0xFFFFFFFF, 0xFFFFFFFF, 0xFFD8D3C6, 0xFFD8D3C6, tiles = true),
        Palette(ThemeMode.TORRIDE, 0xFF1E0D13, 0xFFF8E9E6, 0xFFE02A50, 0xFFFFF4F2, 0xFF561A2C, 0xFF34121D, 0xFF7A2A42, tiles = true),
        Palette(ThemeMode.NATURE, 0xFF2B2A24, 0xFFF2EFE4, 0xFFD19A4E, 0xFF2B2A24, 0xFF3A4733, 0xFF2F3A2B, 0xFF566650, tiles = true),
    )

    /**
     * Any mode other than SYSTEM must have an entry in ALL, otherwise first throws
     * NoSuchElementException.
     */
    fun of(mode: ThemeMode, systemDark: Boolean): Palette =
        if (mode == ThemeMode.SYSTEM) {
            if (systemDark) ALL[0] else ALL[1]
        } else {
            ALL.first { it.mode == mode }
        }

    fun next(mode: ThemeMode): ThemeMode {
        // SYSTEM is not in ALL and gives -1, so (-1 + 1) % 10 picks index 0, DARK; likewise NATURE
        // at index 9 wraps round to index 0.
        val i = ALL.indexOfFirst { it.mode == mode }
        return ALL[(i + 1) % ALL.size].mode
    }

    /**
     * A null name, or one matching no constant, makes valueOf throw; the exception is caught here
     * and the result is DARK.
     */
    fun parse(name: String?): ThemeMode =
        runCatching { ThemeMode.valueOf(name ?: "") }.getOrDefault(ThemeMode.DARK)
}
