package it.evrinex.ui.search.uimodel

import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.ui.common.RowItemLayoutType

/** A search's results: a section per kind of item found (titles, then videos). */
data class ElasticSearchUI(val sections: List<ElasticSearchSection>)

/** A kind of item found: its title, how its cards are drawn, the cards shown and how many were found. */
data class ElasticSearchSection(
    val title: String,
    val layoutType: RowItemLayoutType,
    val items: ArrayList<ElasticSearchItem>,
    val total: Int
)

/**
 * An item found: what its card shows, the page it opens ([pathId], of the item type
 * [nextBackendPlatformQualifier]), the login it asks for, whether it is blocked where the user is,
 * and (for a video) whether and how far it was downloaded.
 */
data class ElasticSearchItem(
    val id: String,
    val nextBackendPlatformQualifier: String,
    val pathId: String,
    val image: String,
    val program: String,
    val url: String,
    val title: String,
    val episode: String,
    val summary: String,
    val duration: String,
    val isLoginRequired: ContentLoginPolicy,
    val isGeoProtectionActive: Boolean,
    val isDownloadable: Boolean,
    val isTestStreamUrl: Boolean,
    val downloadState: String = RaiDownloadState.NOT_DOWNLOADED.name,
    val downloadSizeMb: Long = 0L,
    val downloadRatio: Float = 0F
)
