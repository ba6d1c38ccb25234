/*
 * Lists the two supported text alignments: left-aligned and centered.
 */
package com.syvefen.readersmotivation.data

enum class Align {
    LEFT,
    CENTER
}
