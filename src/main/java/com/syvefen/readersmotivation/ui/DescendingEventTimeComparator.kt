/*
 * Comparator that sorts Event values by their Long t field, returning only -1, 0 or 1.
 */
package com.syvefen.readersmotivation.ui

import com.syvefen.readersmotivation.data.Event

/** Newest first by event timestamp. */
class DescendingEventTimeComparator : Comparator<Event> {
    /**
     * Passing b before a reverses the order: a.t=3, b.t=5 gives 1, so a sorts after b.
     */
    override fun compare(a: Event, b: Event): Int = compareLongs(b.t, a.t)
    private fun compareLongs(x: Long, y: Long): Int {
        return if (x < y) -1 else if (x > y) 1 else 0
    }
}
