/*
 * Bundles one set of progress figures: day counts, current and longest streak, resist and slip
 * tallies, today's completion flag, and estimated units and money saved.
 */
package com.syvefen.readersmotivation.data

data class Stats(
    val daysTotal: Int,         // jours écoulés depuis le début
    val daysHeld: Int,          // jours « tenus »
    val run: Int,               // série en cours
    val bestRun: Int,           // plus longue série
    val resisted: Int,          // fois où vous avez tenu
    val slips: Int,             // rechutes ou écarts
    val doneToday: Boolean,
    val unitsAvoided: Double,   // unités non consommées
    val moneySaved: Double,     // économie estimée
)
