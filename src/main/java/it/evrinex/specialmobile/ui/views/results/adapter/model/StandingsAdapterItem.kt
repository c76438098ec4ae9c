/*
 * Models a standings row as either the single header object or a team value whose statistics are
 * all held as strings, each defaulting to empty.
 */
package it.evrinex.specialmobile.ui.views.results.adapter.model

sealed class StandingsAdapterItem {
    object StandingsAdapterHeader : StandingsAdapterItem()
    class StandingsAdapterValue(
        val imgUrl: String = "",
        val teamSlug: String = "",
        val teamName: String = "",
        val played: String = "",
        val wins: String = "",
        val evens: String = "",
        val loses: String = "",
        val goalDone: String = "",
        val goalTaken: String = "",
        val scoredifference: String = "",
        val points: String = ""
    ) : StandingsAdapterItem()
}
