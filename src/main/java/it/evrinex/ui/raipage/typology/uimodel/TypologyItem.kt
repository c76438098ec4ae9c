package it.evrinex.ui.raipage.typology.uimodel

import it.evrinex.apiclient.ContentLoginPolicy

/**
 * A card of a typology's (or catalogue's) page: the item and the page it opens, its images, texts
 * and row, how far it was watched (-1 for not at all), the login it asks for and whether it is
 * blocked where the user is.
 */
data class TypologyItem(
    val itemId: String,
    val itemUrl: String,
    val type: String,
    val subType: String,
    val imagePortraitLogo: String,
    val imageLandscape: String,
    val imageMarketing: String,
    val titleRow: String,
    val title: String,
    val subtitle: String,
    val watchSeconds: Int?,
    val loginRequired: ContentLoginPolicy,
    val geoLocked: Boolean,
    val weblink: String
)
