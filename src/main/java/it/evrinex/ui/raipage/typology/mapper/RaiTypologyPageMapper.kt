/*
 * Maps API and user-service responses into the TypologyItem and TypologyRow UI models of a
 * typology page. Each public build function takes a possibly null list, returns a new list (empty
 * when the input is null or empty), drops null elements where the element type allows them, and
 * hands each element to a private transformer. The transformers substitute empty strings for
 * missing text, mark an item geo-locked when showItemByLocation rejects it for the configurator's
 * geoservice flag and UserProfile.isInItaly(), and set the login policy per source. transformItem
 * converts one generic content item, and transformRow wraps a finished item list into a row; no
 * state is kept between calls.
 */
package it.evrinex.ui.raipage.typology.mapper

import android.content.Context
import com.google.android.exoplayer2.C
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgPortrait
import it.evrinex.apiclient.model.response.getImgPortraitLogoOR43
import it.evrinex.apiclient.model.response.FallbackItem
import it.evrinex.apiclient.model.response.GenericContentItem
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.model.response.TypologyRow as TypologyRowResponse
import it.evrinex.apiclient.showByDRMAvailability
import it.evrinex.apiclient.showItemByLocation
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.common.checkItemLancioType
import it.evrinex.ui.common.getRowItemLayoutType
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import it.evrinex.ui.raipage.typology.uimodel.TypologyRow
import it.evrinex.user.UserProfile
import it.evrinex.user.model.response.FavoriteItemResponse
import it.evrinex.user.model.response.KeepWatchingItemResponse
import it.evrinex.user.model.response.ThinkAnalyticsSeriesItem
import it.evrinex.user.model.response.ThinkAnalyticsVideoItem
import it.evrinex.services.utils.getMarketingImage

/**
 * The row name comes from the header when one exists: its label, or "" if the label is null, and
 * rowTitle is then ignored. Without a header it is the decoded rowTitle, then the decoded row
 * name, then "". For example, header null, rowTitle null and name "A&amp;B" give the decoded name.
 * The given list becomes the row's items as is, and subTitle is always empty.
 */
fun TypologyRowResponse.transformRow(list: ArrayList<TypologyItem>, rowTitle: String? = null): TypologyRow {
    return TypologyRow(
        name = if (this.header != null) this.header?.label ?: "" else (rowTitle?.unescapeHtmlAndDecodeUTF8() ?: this.name?.unescapeHtmlAndDecodeUTF8()) ?: "",
        subTitle = "",
        items = list,
        layoutType = getRowItemLayoutType(this.type, this.section, this.mode),
        type = this.type ?: "",
        pathId = this.pathId,
        subTypeId = this.header?.subTypeId,
        headerPathId = this.header?.pathId
    )
}

/**
 * Returns null when checkItemLancioType gives a null or empty layout for the item's type and
 * subType, so callers must drop nulls. watchSeconds is fixed at -1 because a generic item carries
 * no progress.
 */
fun GenericContentItem.transformItem(context: Context, baseUrl: String?, baseUrlDoubleSlash: String?, geoActive: Boolean, rowTitle: String?): TypologyItem? {
    val layout = checkItemLancioType(this.type, this.subType)
    return if (!layout.isNullOrEmpty()) {

        // A null loginRequired counts as required; only an explicit false yields LOGIN_NONE.
        val loginOption = if (this.loginRequired == false) ContentLoginPolicy.LOGIN_NONE else ContentLoginPolicy.LOGIN_REQUIRED

        // falls back to the generic image when no landscape image is available
        val imgLandscape = this.images.getImgLandscape().let { if (it.isNullOrEmpty()) this.image else it }

        // Video items use topTitle without unescaping, or "" when it is null. Other items use the
        // decoded programName, or the decoded name when programName is null or empty. For example,
        // programName "" and name "X" give "X".
        val title = when {
            this.type == "DradeLix Video Item" ->
                this.topTitle ?: ""
            this.programName.isNullOrEmpty() -> this.name?.unescapeHtmlAndDecodeUTF8()
            else -> this.programName?.unescapeHtmlAndDecodeUTF8()
        }

        val id = this.id ?: ""
        val url = this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
        val type = this.type ?: ""
        val subType = this.subType ?: ""
        val imagePortraitLogo = this.images.getImgPortraitLogoOR43() ?: ""
        // Only this transformer takes a Context, because the marketing image lookup needs it;
        // every list transformer below leaves imageMarketing empty.
        val logo = this.images?.getMarketingImage(context) ?: ""
        val rowName = rowTitle ?: ""
        val name = title ?: ""
        val subtitle = this.subtitle?.unescapeHtmlAndDecodeUTF8() ?: ""
        // showItemByLocation decides visibility from the rights data, the geoservice flag and the
        // user's location, and the item is locked when it returns false.
        val geoLocked = !showItemByLocation(this.rightsManagement, geoActive, UserProfile.isInItaly())
        val weblink = this.weblink ?: ""

        TypologyItem(
            itemId = id,
            itemUrl = url,
            type = type,
            subType = subType,
            imagePortraitLogo = imagePortraitLogo,
            imageLandscape = imgLandscape ?: "",
            imageMarketing = logo,
            titleRow = rowName,
            title = name,
            subtitle = subtitle,
            watchSeconds = -1,
            loginRequired = loginOption,
            geoLocked = geoLocked,
            weblink = weblink
        )

    } else null
}

/**
 * Every non-null favourite becomes exactly one item, so the output size equals the input size. The
 * configurator values are read again for each element but do not change within the loop.
 */
fun List<FavoriteItemResponse>?.buildFavouriteRow(mobileConfigurator: RaiMobileConfigurator?): ArrayList<TypologyItem> {
    val favouriteList = arrayListOf<TypologyItem>()
    if (!this.isNullOrEmpty()) {
        this.forEach { favorite ->

            val base = mobileConfigurator?.baseUrl
            val doubleSlash = mobileConfigurator?.baseUrlDoubleSlash
            // Geo checks are treated as inactive when the configurator or its geoservice is
            // missing.
            val geo = mobileConfigurator?.geoservice?.active ?: false
            val transform = transformFavourite(favorite, base, doubleSlash, geo)

            favouriteList.add(transform)
        }
    }

    return favouriteList
}

/**
 * Favourites are always shown as program items with login required. They use getImgPortrait, where
 * the other list transformers use getImgPortraitLogoOR43.
 */
private fun transformFavourite(favourite: FavoriteItemResponse, baseUrl: String?, baseUrlDoubleSlash: String?, geo: Boolean): TypologyItem {

    val id = favourite.uname ?: ""
    val url = favourite.dlpath?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    val type = "DradeLix Programma Item"
    val subType = "" // useless for favourite
    val imagePortraitLogo = favourite.images.getImgPortrait() ?: ""
    val imageLandscape = "" // useless for favourite
    val imageLogo = "" // useless for favourite
    val titleRow = "" // useless for favourite
    val title = favourite.name?.unescapeHtmlAndDecodeUTF8() ?: ""
    val subtitle = "" // useless for favourite
    val watchSeconds = -1
    val logginOption = ContentLoginPolicy.LOGIN_REQUIRED
    val geoLocked = !showItemByLocation(favourite.rightsManagement,geo, UserProfile.isInItaly())
    val weblink = favourite.weblink ?: ""

    return TypologyItem(
        itemId = id,
        itemUrl = url,
        type = type,
        subType = subType,
        imagePortraitLogo = imagePortraitLogo,
        imageLandscape = imageLandscape,
        imageMarketing = imageLogo,
        titleRow = titleRow,
        title = title,
        subtitle = subtitle,
        watchSeconds = watchSeconds,
        loginRequired = logginOption,
        geoLocked = geoLocked,
        weblink = weblink
    )
}

/**
 * Unlike the other builders, the geo flag comes from the caller instead of the configurator. An
 * element is dropped when its rights fail the Widevine check or when transformKeepWatching rejects
 * its progress data. An element with null rights is kept.
 */
fun List<KeepWatchingItemResponse>?.buildKeepWatchingRow(
    mobileConfigurator: RaiMobileConfigurator?,
    geoActive: Boolean) : ArrayList<TypologyItem> {
    val keepWatchingList = arrayListOf<TypologyItem>()
    if (!this.isNullOrEmpty()) {
        this.forEach { item ->
            val rightsManagement = item.rightsManagement
            // items not playable with Widevine are skipped
            if (rightsManagement == null || rightsManagement.showByDRMAvailability(C.WIDEVINE_UUID)) {
                val base = mobileConfigurator?.baseUrl
                val doubleSlash = mobileConfigurator?.baseUrlDoubleSlash
                val transform = transformKeepWatching(item, base, doubleSlash, geoActive)
                if (transform != null) {
                    keepWatchingList.add(transform)
                }
            }
        }
    }
    return keepWatchingList
}

/**
 * Only items that are genuinely in progress pass. totalTime must be positive, seek must be
 * positive and not beyond totalTime, and percVision must be between 1 and 99. For example,
 * totalTime 1200, seek 600 and percVision 50 give an item, while percVision 100, seek 0 or seek
 * 1300 give null.
 */
private fun transformKeepWatching(keepWatching: KeepWatchingItemResponse, baseUrl: String?, baseUrlDoubleSlash: String?, geo: Boolean): TypologyItem? {
    val totalTime = keepWatching.totalTime ?: 0L
    val seek = keepWatching.seek ?: 0.0
    // The percVision value is what ends up in the item's watchSeconds field.
    val watchSeconds = keepWatching.percVision

    // A null totalTime, seek or percVision falls into the reject branch: the first two default to
    // 0 and the third is checked for null explicitly.
    return if (totalTime <= 0L ||
        seek <= 0 || seek > totalTime ||
        (watchSeconds == null || watchSeconds < 1 || watchSeconds > 99))
        null
    else {

        val id = keepWatching.uname ?: ""
        val url = keepWatching.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
        val type = "DradeLix Video Item"
        val subType = "" // useless for KeepWatching
        val imagePortraitLogo = keepWatching.images.getImgPortraitLogoOR43() ?: ""
        val imageLandscape = keepWatching.images.getImgLandscape() ?: ""
        val imageLogo = "" // useless for KeepWatching
        val titleRow = "" // useless for KeepWatching
        val title = keepWatching.name?.unescapeHtmlAndDecodeUTF8() ?: ""
        val subtitle = keepWatching.subtitle?.unescapeHtmlAndDecodeUTF8() ?: ""
        val logginOption = ContentLoginPolicy.LOGIN_REQUIRED
        val geoLocked = !showItemByLocation(keepWatching.rightsManagement,geo, UserProfile.isInItaly())
        val weblink = keepWatching.weblink ?: ""

        TypologyItem(
            itemId = id,
            itemUrl = url,
            type = type,
            subType = subType,
            imagePortraitLogo = imagePortraitLogo,
            imageLandscape = imageLandscape,
            imageMarketing = imageLogo,
            titleRow = titleRow,
            title = title,
            subtitle = subtitle,
            watchSeconds = watchSeconds,
            loginRequired = logginOption,
            geoLocked = geoLocked,
            weblink = weblink)
    }
}

/**
 * Null entries are skipped and each remaining entry yields one video item. The return type is the
 * same ArrayList the other builders return.
 */
fun List<ThinkAnalyticsVideoItem?>?.buildTAVODRow(mobileConfigurator: RaiMobileConfigurator?): java.util.ArrayList<TypologyItem> {
    val TAVODList = arrayListOf<TypologyItem>()
    if(!this.isNullOrEmpty()) {
        this.forEach { video ->

            if(video != null) {
                val base = mobileConfigurator?.baseUrl
                val doubleSlash = mobileConfigurator?.baseUrlDoubleSlash
                val geo = mobileConfigurator?.geoservice?.active ?: false
                val transform = transformTAVOD(video, base, doubleSlash, geo)

                TAVODList.add(transform)
            }

        }
    }

    return TAVODList
}

/**
 * Recommended videos are fixed to the video item type with login required and no progress (-1).
 */
private fun transformTAVOD(video: ThinkAnalyticsVideoItem, baseUrl: String?, baseUrlDoubleSlash: String?, geo: Boolean) : TypologyItem {
    val id = video.id ?: ""
    val url = video.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    val type = "DradeLix Video Item"
    val subType = "" // useless for TAVOD
    val imagePortraitLogo = video.images.getImgPortraitLogoOR43() ?: ""
    val imageLandscape = video.images.getImgLandscape() ?: ""
    val imageLogo = "" // useless for TAVOD
    val titleRow = "" // useless for TAVOD
    val title = video.name?.unescapeHtmlAndDecodeUTF8() ?: ""
    val subtitle = video.subtitle?.unescapeHtmlAndDecodeUTF8() ?: ""
    val watchSeconds = -1
    val logginOption = ContentLoginPolicy.LOGIN_REQUIRED
    val isGeoLocked = !showItemByLocation(video.rightsManagement,geo, UserProfile.isInItaly())
    val weblink = video.weblink ?: ""

    return TypologyItem(
        itemId = id,
        itemUrl = url,
        type = type,
        subType = subType,
        imagePortraitLogo = imagePortraitLogo,
        imageLandscape = imageLandscape,
        imageMarketing = imageLogo,
        titleRow = titleRow,
        title = title,
        subtitle = subtitle,
        watchSeconds = watchSeconds,
        loginRequired = logginOption,
        geoLocked = isGeoLocked,
        weblink = weblink)
}

/**
 * Same pattern as buildTAVODRow: null entries are skipped and each remaining series yields one
 * item.
 */
fun List<ThinkAnalyticsSeriesItem?>?.buildTASeriesRow(mobileConfigurator: RaiMobileConfigurator?): ArrayList<TypologyItem> {
    val TASeriesList = arrayListOf<TypologyItem>()
    if (!this.isNullOrEmpty()) {
        this.forEach { video ->

            if(video != null) {
                val base = mobileConfigurator?.baseUrl
                val doubleSlash = mobileConfigurator?.baseUrlDoubleSlash
                val geo = mobileConfigurator?.geoservice?.active ?: false
                TASeriesList.add(transformTASeries(video, base, doubleSlash, geo))
            }

        }
    }

    return TASeriesList
}

/**
 * Series are shown as program items that require no login. The path comes from the pathID field of
 * this response type.
 */
private fun transformTASeries(
    series: ThinkAnalyticsSeriesItem,
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geo: Boolean
): TypologyItem {

    val id = series.id ?: ""
    val url = series.pathID?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    val type = "DradeLix Programma Item"
    val subType = "" // useless for TASeries
    val imagePortraitLogo = series.images.getImgPortraitLogoOR43() ?: ""
    val imageLandscape = series.images.getImgLandscape() ?: ""
    val imageLogo = "" // useless for TASeries
    val titleRow = "" // useless for TASeries
    val title = series.name?.unescapeHtmlAndDecodeUTF8() ?: ""
    val subtitle = series.subtitle?.unescapeHtmlAndDecodeUTF8() ?: ""
    val watchSeconds = -1
    val logginOption = ContentLoginPolicy.LOGIN_NONE
    val isGeoLocked = !showItemByLocation(series.rightsManagement,geo, UserProfile.isInItaly())
    val weblink = series.weblink ?: ""

    return TypologyItem(
        itemId = id,
        itemUrl = url,
        type = type,
        subType = subType,
        imagePortraitLogo = imagePortraitLogo,
        imageLandscape = imageLandscape,
        imageMarketing = imageLogo,
        titleRow = titleRow,
        title = title,
        subtitle = subtitle,
        watchSeconds = watchSeconds,
        loginRequired = logginOption,
        geoLocked = isGeoLocked,
        weblink = weblink)
}


/**
 * Null entries are skipped, and each remaining fallback item is converted with the configurator's
 * base URLs and geo flag, which defaults to false.
 */
fun List<FallbackItem?>?.buildFallbackRow(mobileConfigurator: RaiMobileConfigurator?): ArrayList<TypologyItem> {
    val fallbackList = arrayListOf<TypologyItem>()
    if (!this.isNullOrEmpty()) {
        this.forEach { item ->
            if(item != null) {
                val base = mobileConfigurator?.baseUrl
                val doubleSlash = mobileConfigurator?.baseUrlDoubleSlash
                val geo = mobileConfigurator?.geoservice?.active ?: false
                val transform = item.transform(base, doubleSlash, geo)
                fallbackList.add(transform)
            }
        }
    }
    return fallbackList
}

/**
 * Unlike the other list sources, fallback items keep the type and subType sent by the server.
 * Login follows the same rule as transformItem: only an explicit false disables it.
 */
private fun FallbackItem.transform(baseUrl: String?, baseUrlDoubleSlash: String?, geo: Boolean) : TypologyItem {

    val logginOption = if (loginRequired == false) ContentLoginPolicy.LOGIN_NONE else ContentLoginPolicy.LOGIN_REQUIRED
    val id = this.id ?: ""
    val url = this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    val type = this.type ?: ""
    val subType = this.subType ?: ""
    val imagePortraitLogo = this.images.getImgPortraitLogoOR43() ?: ""
    val imageLandscape = this.images.getImgLandscape() ?: ""
    val imageLogo = "" // useless for FallBack
    val titleRow = "" // useless for FallBack
    val title = this.name?.unescapeHtmlAndDecodeUTF8() ?: ""
    val subtitle = this.subtitle?.unescapeHtmlAndDecodeUTF8() ?: ""
    val watchSeconds = -1
    val isGeoLocked = !showItemByLocation(this.rightsManagement,geo, UserProfile.isInItaly())
    val weblink = this.weblink ?: ""

    return TypologyItem(
        itemId = id,
        itemUrl = url,
        type = type,
        subType = subType,
        imagePortraitLogo = imagePortraitLogo,
        imageLandscape = imageLandscape,
        imageMarketing = imageLogo,
        titleRow = titleRow,
        title = title,
        subtitle = subtitle,
        watchSeconds = watchSeconds,
        loginRequired = logginOption,
        geoLocked = isGeoLocked,
        weblink = weblink)
}
