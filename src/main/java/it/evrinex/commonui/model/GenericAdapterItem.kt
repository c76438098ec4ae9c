package it.evrinex.commonui.model

/** An entry of a page built from generic blocks. */
sealed class GenericAdapterItem {

    /** A block shown as a row of cards: its title, its page ("see all") and its cards. */
    data class Slider(
        val id: String,
        val title: String,
        val type: String,
        val pathId: String,
        val items: List<SliderItem>
    ) : GenericAdapterItem()
}
