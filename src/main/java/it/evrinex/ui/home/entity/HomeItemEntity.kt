package it.evrinex.ui.home.entity

import it.evrinex.apiclient.ContentLoginPolicy

/**
 * A card of a home row: what it shows and the page it opens. [loginRequired] is the geo block
 * (shown by the cards as [isGeoProtectionActive]); [percVision] the part already watched, -1 for
 * none.
 */
data class HomeItemEntity(
    val rowTitle: String,
    val id: String,
    val itemType: String,
    val itemSubType: String,
    val pathId: String,
    val imgLandscape: String,
    val imgPortrait: String,
    val imgSquare: String,
    val imgMarketing: String,
    val image: String,
    val name: String,
    val subtitle: String,
    val contentLoginPolicy: ContentLoginPolicy,
    val loginRequired: Boolean,
    val percVision: Int,
    val durationInMinutes: String,
    val weblink: String,
    val channelTitle: String = ""
) {
    /** The match a special event's card shows, when it is one. */
    var partitaData: HomePartitaItemData? = null

    val isGeoProtectionActive: Boolean get() = loginRequired
    val userProgressPerc: Int get() = percVision
    val durationLabel: String get() = durationInMinutes
}
