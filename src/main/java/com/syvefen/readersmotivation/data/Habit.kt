package com.syvefen.readersmotivation.data

import java.time.LocalDate

/**
 * Une habitude et son journal d'événements [events].
 */
data class Habit(
    val id: String,
    val name: String,
    val kind: Kind = Kind.STOP,
    val start: LocalDate,
    val why: String = "",            // pourquoi (justification)
    val plan: String = "",
    val unitsPerDay: Double = 0.0,   // quantité de base par jour
    val unitName: String = "",       // ex. "cig", "paquet"
    val costPerUnit: Double = 0.0,
    val currency: String = "",
    val events: List<Event> = emptyList(),
)
