/*
 * Holds one habit event stamped in epoch milliseconds with an optional note; date() maps it to a
 * calendar day.
 */
package com.syvefen.readersmotivation.data

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId

data class Event(
    val t: Long,
    val type: EventType,
    val note: String = "",
) {
    fun date(zone: ZoneId = ZoneId.systemDefault()): LocalDate =
        Instant.ofEpochMilli(t).atZone(zone).toLocalDate()
}
