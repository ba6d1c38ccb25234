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
        Palette(ThemeMode.DARK, 0xFF000000.toLong(), 0xFFFFFFFF.toLong(), 0xFFFFFFFF.toLong(), 0xFF000000.toLong()),
        Palette(ThemeMode.LIGHT, 0xFFFFFFFF.toLong(), 0xFF000000.toLong(), 0xFF000000.toLong(), 0xFFFFFFFF.toLong()),
        Palette(ThemeMode.LAVANDE, 0xFF1F1A2E.toLong(), 0xFFF4EFFF.toLong(), 0xFFB8A4FF.toLong(), 0xFF1F1A2E.toLong(), 0xFF3B3352.toLong(), 0xFF2B2540.toLong(), 0xFF5A4F78.toLong(), tiles = true),
        Palette(ThemeMode.SAUGE, 0xFFD9E0D4.toLong(), 0xFF1E2A21.toLong(), 0xFF4C7A5B.toLong(), 0xFFFFFFFF.toLong(), 0xFFF7F9F4.toLong(), 0xFFB5C2B2.toLong(), 0xFFB5C2B2.toLong(), tiles = true),
        Palette(ThemeMode.NORDIQUE, 0xFF2E3440.toLong(), 0xFFECEFF4.toLong(), 0xFF88C0D0.toLong(), 0xFF2E3440.toLong(), 0xFF3B4252.toLong(), 0xFF353B4A.toLong(), 0xFF4C566A.toLong(), tiles = true),
        Palette(ThemeMode.TERRACOTTA, 0xFFE6D9CC.toLong(), 0xFF2B211B.toLong(), 0xFFC25E38.toLong(), 0xFFFFFFFF.toLong(), 0xFFFCF7F1.toLong(), 0xFFC8B6A5.toLong(), 0xFFC8B6A5.toLong(), tiles = true),
        Palette(ThemeMode.COQUETTE, 0xFFF3D9DC.toLong(), 0xFF4A1F2B.toLong(), 0xFFD2455E.toLong(), 0xFFFFFFFF.toLong(), 0xFFFFF7F5.toLong(), 0xFFE7BFC6.toLong(), 0xFFE7BFC6.toLong(), tiles = true),
        Palette(ThemeMode.MILITANTE, 0xFFF2EEE4.toLong(), 0xFF121212.toLong(), 0xFFE8412E.toLong(), 0xFFFFFFFF.toLong(), 0xFFFFFFFF.toLong(), 0xFFD8D3C6.toLong(), 0xFFD8D3C6.toLong(), tiles = true),
        Palette(ThemeMode.TORRIDE, 0xFF1E0D13.toLong(), 0xFFF8E9E6.toLong(), 0xFFE02A50.toLong(), 0xFFFFF4F2.toLong(), 0xFF561A2C.toLong(), 0xFF34121D.toLong(), 0xFF7A2A42.toLong(), tiles = true),
        Palette(ThemeMode.NATURE, 0xFF2B2A24.toLong(), 0xFFF2EFE4.toLong(), 0xFFD19A4E.toLong(), 0xFF2B2A24.toLong(), 0xFF3A4733.toLong(), 0xFF2F3A2B.toLong(), 0xFF566650.toLong(), tiles = true),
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
