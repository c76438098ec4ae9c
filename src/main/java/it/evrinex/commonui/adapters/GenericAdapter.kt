package it.evrinex.commonui.adapters

import it.evrinex.commonui.model.SliderItem

/** The generic blocks' adapter: what its rows report when a card or "see all" is tapped. */
class GenericAdapter {

    interface GenericAdapterClickListener {
        fun onCardClicked(data: SliderItem)
        fun onVideoClicked(data: SliderItem)
        fun onLancioClicked(data: SliderItem)
        fun onCalendarClicked(data: SliderItem)
        fun onResultsClicked(data: SliderItem)
        fun onGenreCardClicked(data: SliderItem)
        fun onSeeAllClicked(contentSetID: String, contentParentSet: String)
    }
}
