/*
 * Lists the font families a user can pick: serif, sans or monospace.
 */
package com.syvefen.readersmotivation.data

enum class FontChoice { SERIF, SANS, MONO }
