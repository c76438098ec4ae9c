package it.evrinex.ui.search.mapper

import android.content.Context
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.getDurationInMin
import it.evrinex.apiclient.isDownloadable
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.ui.common.RowItemLayoutType
import it.evrinex.ui.search.uimodel.ElasticSearchItem
import it.evrinex.ui.search.uimodel.ElasticSearchSection
import it.evrinex.ui.search.uimodel.ElasticSearchUI
import it.evrinex.user_services.domain.model.ElasticSearch
import it.evrinex.user_services.domain.model.SearchProgramItems
import it.evrinex.user_services.domain.model.SearchVideoItems

/**
 * Limit of search results
 */
const val SEARCH_MAX_RESULTS = 96

/**
 * Map search api response to transform to UI models
 * @param context used to get string resources for titles
 * @param isSmartphone to know if it's smartphone or tv, used to check if items are downloadable
 * @param getRaiDownloadItem to get download states and informations for video clips
 * @return list of elastic search materials
 */
fun ElasticSearch.transform(
    context: Context,
    isSmartphone: Boolean,
    getRaiDownloadItem: (String) -> RaiDownloadItem?
): ElasticSearchUI {

    // A missing agg or program block leaves this null, and the titles section is then skipped.
    val programResult = this.agg?.program?.let {
        transformProgram(
            it,
            isSmartphone
        )
    }

    // A missing agg or video block leaves this null, and the video section is then skipped.
    val videoResult = this.agg?.video?.let {
        transformClip(
            it,
            context,
            isSmartphone,
            getRaiDownloadItem
        )
    }

    // Sections are added in a fixed order: titles first, then videos.
    val elasticSearchSectionList = arrayListOf<ElasticSearchSection>()

    // An empty card list adds no section, so the UI never shows a titled row with no items.
    if (programResult != null && programResult.first.isNotEmpty()) {
        elasticSearchSectionList.add(
            ElasticSearchSection(
                context.getString(R.string.search_row_titles),
                RowItemLayoutType.PORTRAIT,
                programResult.first,
                programResult.second
            )
        )
    }

    if (videoResult != null && videoResult.first.isNotEmpty()) {
        elasticSearchSectionList.add(
            ElasticSearchSection(
                context.getString(R.string.search_row_video),
                RowItemLayoutType.LANDSCAPE,
                videoResult.first,
                videoResult.second
            )
        )
    }

    // If both blocks are missing or empty, the result holds an empty section list.
    return ElasticSearchUI(elasticSearchSectionList)
}

/**
 * Map api response of program to transform to UI models
 * @param programItems list of programs
 * @param isSmartphone to know if it's smartphone or tv, used to check if items are downloadable
 * @return list of elastic search items and total items number
 */
private fun transformProgram(
    programItems: SearchProgramItems,
    isSmartphone: Boolean
): Pair<ArrayList<ElasticSearchItem>, Int> {

    val programItemList = arrayListOf<ElasticSearchItem>()

    // Each card maps to one item in response order.
    programItems.cards.forEach { retrieveProgramItem ->

        val searchItemUI = ElasticSearchItem(
            id = retrieveProgramItem.id,
            nextBackendPlatformQualifier = "DradeLix Programma Item",
            pathId = retrieveProgramItem.pathId,
            image = retrieveProgramItem.image,
            program = retrieveProgramItem.program.unescapeHtmlAndDecodeUTF8(),
            url = retrieveProgramItem.url,
            title = retrieveProgramItem.title.unescapeHtmlAndDecodeUTF8(),
            episode = "",
            summary = retrieveProgramItem.summary.unescapeHtmlAndDecodeUTF8(),
            duration = retrieveProgramItem.duration,
            isLoginRequired = ContentLoginPolicy.LOGIN_NONE,
            isGeoProtectionActive = retrieveProgramItem.isGeoProtectionActive,
            isDownloadable = isDownloadable(
                retrieveProgramItem.rightsManagement,
                isSmartphone
            ),
            isTestStreamUrl = retrieveProgramItem.rightsManagement?.rights?.drm?.vod ?: false
        )

        programItemList.add(searchItemUI)
    }

    // The total comes from the response, not from the list size, so it can differ from the number
    // of cards mapped here.
    return Pair(programItemList, programItems.total)
}

/**
 * Map api response of video clip to transform to UI models
 * @param videoItems list of video clip
 * @param context used to get string resources for titles
 * @param isSmartphone to know if it's smartphone or tv, used to check if items are downloadable
 * @param getRaiDownloadItem to get download states and informations
 * @return list of elastic search items and total items number
 */
private fun transformClip(
    videoItems: SearchVideoItems,
    context: Context,
    isSmartphone: Boolean,
    getRaiDownloadItem: (String) -> RaiDownloadItem?
): Pair<ArrayList<ElasticSearchItem>, Int> {

    val videoItemList = arrayListOf<ElasticSearchItem>()

    // Download data is looked up per clip id. A null result falls back to NOT_DOWNLOADED with 0 MB
    // and a 0 ratio.
    videoItems.cards.forEach { retrieveVideoItem ->
        val raiDownloadItem = getRaiDownloadItem(retrieveVideoItem.id)
        // Clips are marked LOGIN_REQUIRED and programs LOGIN_NONE. Clip duration goes through
        // getDurationInMin, while program duration is passed unchanged. isTestStreamUrl is false
        // when any link in the rights chain is null.
        val videoItem = ElasticSearchItem(
            id = retrieveVideoItem.id,
            nextBackendPlatformQualifier = "DradeLix Video Item",
            pathId = retrieveVideoItem.pathId,
            image = retrieveVideoItem.image,
            program = retrieveVideoItem.program.unescapeHtmlAndDecodeUTF8(),
            url = retrieveVideoItem.url,
            title = retrieveVideoItem.title.unescapeHtmlAndDecodeUTF8(),
            episode = if (retrieveVideoItem.episode.isBlank()) {
                ""
            } else {
                // A blank episode stays an empty string instead of a formatted label around
                // nothing.
                context.resources.getString(
                    R.string.label_episode,
                    retrieveVideoItem.episode
                )
            },
            summary = retrieveVideoItem.summary.unescapeHtmlAndDecodeUTF8(),
            duration = retrieveVideoItem.duration.getDurationInMin(
                context,
                R.string.label_minutes
            ),
            isLoginRequired = ContentLoginPolicy.LOGIN_REQUIRED,
            isGeoProtectionActive = retrieveVideoItem.isGeoProtectionActive,
            isDownloadable = isDownloadable(
                retrieveVideoItem.rightsManagement,
                isSmartphone
            ),
            isTestStreamUrl = retrieveVideoItem.rightsManagement?.rights?.drm?.vod ?: false,
            downloadState = raiDownloadItem?.run { state?.name }
                ?: RaiDownloadState.NOT_DOWNLOADED.name,
            downloadSizeMb = raiDownloadItem?.downloadSizeMb ?: 0L,
            downloadRatio = raiDownloadItem?.downloadProgress ?: 0F
        )

        videoItemList.add(videoItem)
    }

    return Pair(videoItemList, videoItems.total)
}
