/*
 * Tags each event as a resist, a slip or a done mark.
 */
package com.syvefen.readersmotivation.data

enum class EventType { RESIST, SLIP, DONE }
