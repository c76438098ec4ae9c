package it.evrinex.ui.programcard.uimodel

/** A program related to the one shown, with the label of the block that lists it. */
data class RelatedItem(
    val id: String,
    val image: String,
    val pathId: String,
    val type: String,
    val name: String,
    val weblink: String,
    val blockLabel: String
)
