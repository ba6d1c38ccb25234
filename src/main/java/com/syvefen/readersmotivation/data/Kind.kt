/*
 * Two habit kinds; Habit defaults to STOP when none is given.
 */
package com.syvefen.readersmotivation.data

enum class Kind { STOP, DO }
