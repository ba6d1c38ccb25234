/*
 * Three text size steps, in order from smallest to largest.
 */
package com.syvefen.readersmotivation.data

enum class TextSize { SMALL, MEDIUM, LARGE }
