/*
 * Turns home-page content models (rows, generic content items, keep-watching entries, favourites,
 * recommended videos and series, fallback items) into the HomeRowItem, HomeItemEntity and
 * HomeHeroEntity values the home UI renders. Each public list builder walks its input in order,
 * skips entries it cannot or should not map, and hands the rest to a private per-item transformer.
 * Every transformer takes the base URL pair and geo flag from a RaiMobileConfigurator, passes
 * paths through relativizeUrl and text through unescapeHtmlAndDecodeUTF8, and defaults missing
 * strings to "". The functions keep no state of their own; each geo check also consults
 * UserProfile.isInItaly(), and several hero mappers combine the item's login flag with
 * next-episode play data.
 */
package it.evrinex.ui.home.mapper

import android.content.Context

import com.google.android.exoplayer2.C

import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.buildStEp
import it.evrinex.apiclient.checkHeroType
import it.evrinex.apiclient.checkLoginPolicy
import it.evrinex.apiclient.common.getInfoBoxData
import it.evrinex.apiclient.common.getSubtitle
import it.evrinex.apiclient.model.response.FallbackItem
import it.evrinex.apiclient.model.response.GenericContentItem
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgPortraitLogoOR43
import it.evrinex.apiclient.model.response.getImgSquare
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.model.response.resize
import it.evrinex.apiclient.showByDRMAvailability
import it.evrinex.apiclient.showItemByLocation
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.mobilerepository.model.response.HomeMobileRow
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.common.checkItemLancioType
import it.evrinex.ui.common.getRowItemLayoutType
import it.evrinex.ui.home.entity.HomeHeroEntity
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.ui.home.entity.HomePartitaItemData
import it.evrinex.ui.home.entity.HomeRowItem
import it.evrinex.user.UserProfile
import it.evrinex.user.model.response.PlayItemResponse
import it.evrinex.user.model.response.ThinkAnalyticsSeriesItem
import it.evrinex.user.model.response.ThinkAnalyticsVideoItem
import it.evrinex.user.model.response.getPathId
import it.evrinex.services.utils.getMarketingImage
import it.evrinex.user_services.domain.model.Favorite
import it.evrinex.user_services.domain.model.KeepWatchingItem

/**
 * Wraps an already built item list in a HomeRow, taking the title and header path data from this
 * row; the list is passed by reference.
 */
fun HomeMobileRow.transformRow(
    homeItemList: ArrayList<HomeItemEntity>,
    rowTitle: String? = null
): HomeRowItem.HomeRow {
    val layoutType = getRowItemLayoutType(this.type, this.section, this.mode)
    // The title comes from the header alone whenever a header exists, so an explicit rowTitle and
    // the row name are ignored then, and a header with a null label gives "". Without a header the
    // order is rowTitle, then name, then "".
    return HomeRowItem.HomeRow(
        if (header != null)
            header?.label ?: ""
        else
            rowTitle?.unescapeHtmlAndDecodeUTF8() ?: name?.unescapeHtmlAndDecodeUTF8() ?: ""
        ,
        "",
        this.type ?: "",
        this.pathId,
        header?.pathId,
        header?.subTypeId,
        layoutType,
        homeItemList
    )
}

/**
 * Returns null when the item has no launch type, so callers must drop null results instead of
 * showing an empty card.
 */
fun GenericContentItem.transformItem(context: Context, rowTitle: String?,
                                     baseUrl: String?,
                                     baseUrlDoubleSlash: String?,
                                     geoActive: Boolean): HomeItemEntity? {
    // An empty string counts the same as null here. Any item whose type/subType pair
    // checkItemLancioType does not recognise is filtered out.
    val lancioType = checkItemLancioType(this.type, this.subType)
    if (lancioType.isNullOrEmpty()) {
        return null
    }
    // Only an explicit false opens the content; both null and true map to LOGIN_REQUIRED.
    val loginPolicy = if(this.loginRequired != null){
        if(this.loginRequired == false){
            ContentLoginPolicy.LOGIN_NONE
        } else {
            ContentLoginPolicy.LOGIN_REQUIRED
        }
    } else {
        ContentLoginPolicy.LOGIN_REQUIRED
    }

    // For the "DradeLix Video Item" type the display name is topTitle, used as is with no
    // unescaping. For other types programName wins when non-empty; otherwise the item name is
    // used.
    val programName = if(this.type == "DradeLix Video Item") {
        this.topTitle ?: ""
    } else {
        if(this.programName.isNullOrEmpty()) {
            this.name?.unescapeHtmlAndDecodeUTF8()
        } else {
            this.programName?.unescapeHtmlAndDecodeUTF8()
        }
    }

    // Positional arguments: the row title, id, type, subType, path, the three image crops, the
    // marketing image, the single image and the text fields. The negated showItemByLocation result
    // lands in the slot after the login policy, and -1 marks an item with no viewing progress.
    return HomeItemEntity(
        rowTitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        id ?: "",
        type ?: "",
        subType ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images?.getImgSquare() ?: "",
        images?.getMarketingImage(context) ?: "",
        image.resize().relativizeUrl(null, null) ?: "",
        programName ?: "",
        subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        loginPolicy,
        !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
        -1,
        durationInMinutes = durationInMinutes ?: "",
        weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        channelTitle = channel ?: ""
    )
}

/**
 * Builds the common entity first and then attaches match data. If transformItem returns null, the
 * match data is built but dropped and null is returned.
 */
fun GenericContentItem.transformPartitaItem(context: Context, rowTitle: String?,
                                     baseUrl: String?,
                                     baseUrlDoubleSlash: String?,
                                     geoActive: Boolean): HomeItemEntity? {
    val commonData = this.transformItem(context, rowTitle, baseUrl, baseUrlDoubleSlash, geoActive)
    // Two display strings are precomputed here: a score line such as "ABC 2 - 1 XYZ" from the
    // short names and scores, and a date line joining dayMonth and time with a bullet.
    val partitaData = HomePartitaItemData(
        this.dayMonth,
        this.time,
        this.group,
        this.competitionStage,
        this.teamAScore,
        this.teamBScore,
        this.teamA?.nameShort,
        this.teamB?.nameShort,
        this.live,
        "${this.teamA?.nameShort} ${this.teamAScore} - ${this.teamBScore} ${this.teamB?.nameShort}",
        "${this.dayMonth} \u2022 ${this.time}",
            images?.immaginePartitaDiretta.resize().relativizeUrl(baseUrl, baseUrlDoubleSlash),
        images?.immaginePartita.resize().relativizeUrl(baseUrl, baseUrlDoubleSlash),
        image.resize().relativizeUrl(baseUrl, baseUrlDoubleSlash),
        this.description
    )
    // Setting the field on the returned entity is what links the match data. It only happens when
    // the common mapping succeeded.
    commonData?.partitaData = partitaData
    return commonData
}

/**
 * Hero mapper that relies on the caller to supply itemType; a null or empty itemType returns null.
 */
fun GenericContentItem.transformHeroItem(
    itemType: String?, playItem: PlayItemResponse?,
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
): HomeHeroEntity? {
    if (itemType.isNullOrEmpty()) {
        return null
    }
    // Same rule as transformItem: only loginRequired == false yields LOGIN_NONE.
    val loginPolicy = if(this.loginRequired != null){
        if(this.loginRequired == false){
            ContentLoginPolicy.LOGIN_NONE
        } else {
            ContentLoginPolicy.LOGIN_REQUIRED
        }
    } else {
        ContentLoginPolicy.LOGIN_REQUIRED
    }

    // Progress comes only from the next episode in the play data; -1 means no progress is known.
    val percVision = playItem?.nextEpisode?.percVision ?: -1
    // Subtitle lines, rating, subtitle availability and availability text are all read from the
    // item's details through getInfoBoxData.
    val infoBoxData = details.getInfoBoxData()
    var pathId = this.programPathId
    // The program path is preferred. It falls back to the item's own pathId only for item types
    // other than "DradeLix Video Item" and "DradeLix Diretta Item", so for those two types an
    // empty programPathId ends up as "".
    if(pathId.isNullOrEmpty() && (itemType != "DradeLix Video Item" && itemType != "DradeLix Diretta Item")){
        pathId = this.pathId
    }
    // The fifth argument is "DradeLix Diretta Item" only when itemType is exactly that value;
    // every other type becomes "DradeLix Video Item". The sixth argument always uses the item's
    // own pathId, unlike the second.
    return HomeHeroEntity(
        id ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        type ?: itemType,
        subType ?: "",
        if (itemType == "DradeLix Diretta Item") "DradeLix Diretta Item" else "DradeLix Video Item",
        this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images?.getImgSquare() ?: "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        label?.unescapeHtmlAndDecodeUTF8() ?: "",
        getSubtitle(0, infoBoxData.subtitles),
        getSubtitle(1, infoBoxData.subtitles),
        getSubtitle(2, infoBoxData.subtitles),
        infoBoxData.rating,
        infoBoxData.hasSubtitles ?: false,
        infoBoxData.availability,
        description?.unescapeHtmlAndDecodeUTF8() ?: "",
        isFavorite = null,
        loginRequired = loginPolicy,
        heroType = heroType.checkHeroType(),
        percVision = percVision,
        keepWatching = playItem?.keepwatching ?: false,
        pathId2,
        subType2,
        launch2Label,
        specialPathId
    )
}

/**
 * General hero mapper: it merges the item with optional next-episode play data and the caller's
 * favourite state into a HomeHeroEntity.
 */
fun GenericContentItem.transformHero(
    itemType: String?, playItem: PlayItemResponse?,
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    context: Context,
    isFavorite: Boolean?
): HomeHeroEntity? {
    if (itemType.isNullOrEmpty()) {
        return null
    }
    // percVision is -1 when there is no play item or no next episode.
    val percVision = playItem?.nextEpisode?.percVision ?: -1
    // without play data only the item's own login flag decides
    val episodePolicy = if (playItem == null) {
        ContentLoginPolicy.LOGIN_NONE
    } else {
        // Fallback chain: the episode's explicit flag is used first, then the program typology,
        // then the isPartOf typology, and LOGIN_REQUIRED when none of them gives a value. Each
        // elvis step only runs when the previous step produced null.
        playItem.nextEpisode?.loginRequired?.let { loginRequired ->
            if (loginRequired) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE
        }
            ?: playItem.nextEpisode?.programInfo?.typology.checkLoginPolicy()
            ?: playItem.nextEpisode?.isPartOf?.typology.checkLoginPolicy()
            ?: ContentLoginPolicy.LOGIN_REQUIRED
    }
    // Access is open only when neither side demands login. For example, an episode flag of false
    // with an item loginRequired of null gives LOGIN_NONE, but the same episode with an item
    // loginRequired of true gives LOGIN_REQUIRED.
    val loginPolicy = if (episodePolicy != ContentLoginPolicy.LOGIN_REQUIRED && this.loginRequired != true)
        ContentLoginPolicy.LOGIN_NONE
    else
        ContentLoginPolicy.LOGIN_REQUIRED

    val infoBoxData = details.getInfoBoxData()
    // The program path is preferred for the hero's main link, and the item pathId is used when the
    // program path is null or empty.
    var pathId = this.programPathId
    if(pathId.isNullOrEmpty()){
        pathId = this.pathId
    }
    // The thumbnail link points at the next episode when the play data has one, otherwise at the
    // item itself.
    val thumbUrlFinal = playItem?.nextEpisode?.getPathId()
        ?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash)

    // The image URLs are passed without relativizing, unlike in transformSidekickHero. The
    // season/episode label is built from the next episode's numbers through buildStEp and the
    // three label resources.
    return HomeHeroEntity(
        id ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        type ?: itemType,
        subType ?: "",
        "DradeLix Video Item",
        thumbUrlFinal ?: "",
        this.images.getImgLandscape() ?: "",
        this.images.getImgPortraitLogoOR43() ?: "",
        this.images?.getImgSquare() ?: "",
        buildStEp(
            context,
            playItem?.nextEpisode?.season,
            playItem?.nextEpisode?.episode,
            R.string.label_season_episode,
            R.string.label_episode,
            R.string.label_st
        ),
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        label?.unescapeHtmlAndDecodeUTF8() ?: "",
        getSubtitle(0, infoBoxData.subtitles),
        getSubtitle(1, infoBoxData.subtitles),
        getSubtitle(2, infoBoxData.subtitles),
        infoBoxData.rating,
        infoBoxData.hasSubtitles ?: false,
        infoBoxData.availability,
        description?.unescapeHtmlAndDecodeUTF8() ?: "",
        isFavorite = isFavorite,
        loginRequired = loginPolicy,
        heroType = heroType.checkHeroType(),
        percVision = percVision,
        keepWatching = playItem?.keepwatching ?: false,
        pathId2,
        subType2,
        launch2Label,
        specialPathId
    )
}

/**
 * Deprecated hero mapper for VOD items that uses only the item's own data: no play data, no
 * favourite state, and progress fixed at -1.
 */
@Deprecated("use it.evrinex.ui.home.mapper.HomeMapperKt.transformHero")
fun GenericContentItem.transformHeroVODItem(
    itemType: String?,
    baseUrl: String?,
    baseUrlDoubleSlash: String?
): HomeHeroEntity? {
    if (itemType.isNullOrEmpty()) {
        return null
    }
    val loginPolicy = if(this.loginRequired != null){
        if(this.loginRequired == false){
            ContentLoginPolicy.LOGIN_NONE
        } else {
            ContentLoginPolicy.LOGIN_REQUIRED
        }
    } else {
        ContentLoginPolicy.LOGIN_REQUIRED
    }


    val infoBoxData = details.getInfoBoxData()

    // The second argument is the relativized programPathId with no fallback to pathId and no ""
    // default, so it can be null.
    return HomeHeroEntity(
        id ?: "",
        programPathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash),
        type ?: itemType,
        subType ?: "",
        "DradeLix Video Item",
        this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images?.getImgSquare() ?: "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        label?.unescapeHtmlAndDecodeUTF8() ?: "",
        getSubtitle(0, infoBoxData.subtitles),
        getSubtitle(1, infoBoxData.subtitles),
        getSubtitle(2, infoBoxData.subtitles),
        infoBoxData.rating,
        infoBoxData.hasSubtitles ?: false,
        infoBoxData.availability,
        description?.unescapeHtmlAndDecodeUTF8() ?: "",
        isFavorite = null,
        loginRequired = loginPolicy,
        heroType = heroType.checkHeroType(),
        percVision = -1
    )
}

/**
 * Builds a SidekickEntity, using the same login and progress rules as transformHero. It differs in
 * relativizing the image URLs and in filling the secondary-launch and special-content fields with
 * "" defaults.
 */
fun GenericContentItem.transformSidekickHero(
    itemType: String?, playItem: PlayItemResponse?,
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    context: Context,
    isFavorite: Boolean?
): HomeRowItem.SidekickEntity? {
    if (itemType.isNullOrEmpty()) {
        return null
    }
    val percVision = playItem?.nextEpisode?.percVision ?: -1
    // without play data only the item's own login flag decides
    val episodePolicy = if (playItem == null) {
        ContentLoginPolicy.LOGIN_NONE
    } else {
        // Same fallback chain as in transformHero: explicit episode flag, then program typology,
        // then isPartOf typology, then LOGIN_REQUIRED.
        playItem.nextEpisode?.loginRequired?.let { loginRequired ->
            if (loginRequired) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE
        }
            ?: playItem.nextEpisode?.programInfo?.typology.checkLoginPolicy()
            ?: playItem.nextEpisode?.isPartOf?.typology.checkLoginPolicy()
            ?: ContentLoginPolicy.LOGIN_REQUIRED
    }
    // LOGIN_NONE needs both a non-required episode policy and an item loginRequired that is not
    // true.
    val loginPolicy = if (episodePolicy != ContentLoginPolicy.LOGIN_REQUIRED && this.loginRequired != true)
        ContentLoginPolicy.LOGIN_NONE
    else
        ContentLoginPolicy.LOGIN_REQUIRED

    val infoBoxData = details.getInfoBoxData()
    var pathId = this.programPathId
    // The fallback to pathId is skipped when the item's own subType is "DradeLix Diretta Item", so
    // such an item with no program path gets "".
    if(pathId.isNullOrEmpty() && this.subType != "DradeLix Diretta Item"){
        pathId = this.pathId
    }
    // The next episode's path is preferred, then the item's pathId; with neither, the value is "".
    val thumbUrlFinal = playItem?.nextEpisode?.getPathId()
        ?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: this.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash)

    // isFavorite collapses false into null, so only a confirmed favourite is passed as true.
    // specialName is the value of the first details entry whose key is "special_name", or "" when
    // there is none.
    return HomeRowItem.SidekickEntity(
        id ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        type ?: itemType,
        subType ?: "",
        "DradeLix Video Item",
        thumbUrlFinal ?: "",
        this.images.getImgLandscape()?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        this.images.getImgPortraitLogoOR43()?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        this.images?.getImgSquare()?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        buildStEp(
            context,
            playItem?.nextEpisode?.season,
            playItem?.nextEpisode?.episode,
            R.string.label_season_episode,
            R.string.label_episode,
            R.string.label_st
        ),
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        label?.unescapeHtmlAndDecodeUTF8() ?: "",
        getSubtitle(0, infoBoxData.subtitles),
        getSubtitle(1, infoBoxData.subtitles),
        getSubtitle(2, infoBoxData.subtitles),
        infoBoxData.rating,
        infoBoxData.hasSubtitles ?: false,
        infoBoxData.availability,
        description?.unescapeHtmlAndDecodeUTF8() ?: "",
        isFavorite = if (isFavorite == true) true else null,
        contentLoginPolicy = loginPolicy,
        caldalinHeroType = heroType.checkHeroType(),
        userProgressPerc = percVision,
        keepWatching = playItem?.keepwatching ?: false,
        subtype2 = subType2 ?: "",
        pathId2 = pathId2 ?: "",
        weblink2 = weblink2 ?: "",
        launch2Label = launch2Label ?: "",
        specialUrl = specialUrl ?: "",
        specialPathId = specialPathId ?: "",
        specialName = details?.firstOrNull { it?.key == "special_name" }?.value ?: ""
    )
}

/**
 * Deprecated program hero mapper. Its login policy comes from play data alone and ignores the
 * item's own loginRequired flag.
 */
@Deprecated("use it.evrinex.ui.home.mapper.HomeMapperKt.transformHero")
fun GenericContentItem.transformHeroProgramItem(
    itemType: String?, playItem: PlayItemResponse?,
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    context: Context,
    isFavorite: Boolean?
): HomeHeroEntity? {
    if (itemType.isNullOrEmpty()) {
        return null
    }
    val percVision = playItem?.nextEpisode?.percVision ?: -1
    // When nextEpisode.loginRequired is set it decides outright. Otherwise the program typology
    // and then the isPartOf typology are tried, so a null playItem ends at LOGIN_REQUIRED.
    val loginPolicy = (
            if (playItem?.nextEpisode?.loginRequired != null) {
                if (playItem.nextEpisode?.loginRequired == true)
                    ContentLoginPolicy.LOGIN_REQUIRED
                else
                    ContentLoginPolicy.LOGIN_NONE
            } else {
                playItem?.nextEpisode?.programInfo?.typology?.let {
                    it.checkLoginPolicy()
                }
            }
            ?: run {
                playItem?.nextEpisode?.isPartOf?.typology?.let {
                    it.checkLoginPolicy()
                }
            }
            ?: ContentLoginPolicy.LOGIN_REQUIRED)
    // The details and path fallback match transformHero. The thumbnail link here has no fallback
    // to the item's path and becomes "" without a next episode.
    val infoBoxData = details.getInfoBoxData()
    var pathId = this.programPathId
    if(pathId.isNullOrEmpty()){
        pathId = this.pathId
    }
    // isFavorite becomes a plain Boolean here, so a null from the caller turns into false.
    return HomeHeroEntity(
        id ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        type ?: itemType,
        subType ?: "",
        "DradeLix Video Item",
        playItem?.nextEpisode?.getPathId()?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        this.images.getImgLandscape() ?: "",
        this.images.getImgPortraitLogoOR43() ?: "",
        this.images?.getImgSquare() ?: "",
        buildStEp(
            context,
            playItem?.nextEpisode?.season,
            playItem?.nextEpisode?.episode,
            R.string.label_season_episode,
            R.string.label_episode,
            R.string.label_st
        ),
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        label?.unescapeHtmlAndDecodeUTF8() ?: "",
        getSubtitle(0, infoBoxData.subtitles),
        getSubtitle(1, infoBoxData.subtitles),
        getSubtitle(2, infoBoxData.subtitles),
        infoBoxData.rating,
        infoBoxData.hasSubtitles ?: false,
        infoBoxData.availability,
        description?.unescapeHtmlAndDecodeUTF8() ?: "",
        isFavorite = isFavorite == true,
        loginRequired = loginPolicy,
        heroType = heroType.checkHeroType(),
        percVision = percVision
    )
}

/**
 * Builds the keep-watching row in input order. A null or empty list gives an empty list, and the
 * geo flag defaults to false when the configurator or its geoservice is missing.
 */
fun List<KeepWatchingItem>?.buildKeepWatchingRow(
    mobileConfigurator: RaiMobileConfigurator?
): ArrayList<HomeItemEntity> {
    val homeItemList = arrayListOf<HomeItemEntity>()
    if (!this.isNullOrEmpty()) {
        forEach { data ->
            val rightsManagement = data.rightsManagement
            // An entry is skipped only when it carries rightsManagement that fails the Widevine
            // availability check; entries with no rightsManagement go on to mapping.
            if (rightsManagement != null &&
                !rightsManagement.showByDRMAvailability(C.WIDEVINE_UUID)
            ) return@forEach

            // transformKeepWatching can reject an entry for invalid progress data, so only
            // non-null results are added.
            val mapData = data.transformKeepWatching(
                mobileConfigurator?.baseUrl,
                mobileConfigurator?.baseUrlDoubleSlash,
                mobileConfigurator?.geoservice?.active ?: false
            )
            if (mapData != null) {
                homeItemList.add(mapData)
            }
        }
    }
    return homeItemList
}

/**
 * Maps one keep-watching entry, or returns null when its timing data cannot show partial progress.
 */
private fun KeepWatchingItem.transformKeepWatching(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geoActive: Boolean
): HomeItemEntity? {
    // Both checks need a positive total time. The seek position must be in 1..totalTime, so a seek
    // of 0 or one past the end drops the entry.
    if (totalTime?.takeIf { it > 0L } == null) return null
    if (seek?.takeIf { it > 0 && it <= (totalTime ?: 0L) } == null) return null
    val percVision = percVision ?: return null
    // Progress must be strictly between 0 and 100. For example, totalTime 3_600_000, seek
    // 1_800_000 and percVision 50 is kept, while percVision 0 or 100 drops the entry.
    if (percVision !in 1..99) return null
    // The third argument is "DradeLix Video Item" and the fourth is "". The geo result goes into
    // the named loginRequired parameter while the login policy stays LOGIN_REQUIRED.
    return HomeItemEntity(
        "",
        uname ?: "",
        "DradeLix Video Item",
        "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images.getImgSquare() ?: "",
        "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        ContentLoginPolicy.LOGIN_REQUIRED,
        loginRequired = !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
        percVision = percVision,
        durationInMinutes = "",
        weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    )
}

/**
 * Maps every favourite with no filtering, so the output has exactly one entry per input element; a
 * null or empty input returns the empty list at once.
 */
fun List<Favorite>?.buildFavouriteRow(
    mobileConfigurator: RaiMobileConfigurator?,
    context: Context
): ArrayList<HomeItemEntity> {
    val homeItemList = arrayListOf<HomeItemEntity>()

    if (this.isNullOrEmpty())
        return homeItemList

    this.forEach { data ->
        homeItemList.add(
            data.transformFavourite(
                mobileConfigurator?.baseUrl,
                mobileConfigurator?.baseUrlDoubleSlash,
                mobileConfigurator?.geoservice?.active ?: false,
            context
            )
        )
    }
    return homeItemList
}

/**
 * Maps one favourite to a program-style entity. Only the portrait/logo image is set, and the
 * duration is formatted as minutes.
 */
private fun Favorite.transformFavourite(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geoActive: Boolean,
context: Context
): HomeItemEntity {
    // totalTime is divided by 1000 and then by 60 to give minutes, so 5_400_000 yields 90 in the
    // label_minutes string. A negative value gives "", and a null totalTime also ends as ""
    // through the elvis below.
    val totalTimeFormattedFinal = totalTime
        ?.let {
            when {
                it < 0 -> ""
                else -> context.getString(
                    R.string.label_minutes,
                    (it / 1000 / 60).toString()
                )
            }
        }
            // Here "DradeLix Programma Item" is the fourth argument and the third is "". The path
            // comes from dlpath rather than a pathId field.
            return HomeItemEntity(
            "",
            uname ?: "",
            "",
            "DradeLix Programma Item",
            dlpath?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
            "",
            images.getImgPortraitLogoOR43() ?: "",
            "",
            "",
            "",
            name?.unescapeHtmlAndDecodeUTF8() ?: "",
            "",
            ContentLoginPolicy.LOGIN_REQUIRED,
            loginRequired = !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
            percVision = -1,
            durationInMinutes = totalTimeFormattedFinal ?: "",
            weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""        )
}

/**
 * Builds the recommended-video row, skipping null elements and keeping the order of the rest.
 */
fun List<ThinkAnalyticsVideoItem?>?.buildTAVODRow(
    mobileConfig: RaiMobileConfigurator?,
    context: Context
): ArrayList<HomeItemEntity> {
    val homeItemList = arrayListOf<HomeItemEntity>()
    if (!this.isNullOrEmpty()) {
        forEach { data ->
            if (data != null)
                homeItemList.add(
                    data.transformTAVOD(
                        mobileConfig?.baseUrl,
                        mobileConfig?.baseUrlDoubleSlash,
                        mobileConfig?.geoservice?.active ?: false,
                        context
                    )
                )
        }
    }
    return homeItemList
}

/**
 * Maps one recommended video. The login policy is fixed at LOGIN_REQUIRED and progress at -1.
 */
private fun ThinkAnalyticsVideoItem.transformTAVOD(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geoActive: Boolean,
    context: Context
): HomeItemEntity =
    HomeItemEntity(
        "",
        this.id ?: "",
        "",
        "DradeLix Video Item",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images?.getImgSquare() ?: "",
        "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        ContentLoginPolicy.LOGIN_REQUIRED,
        loginRequired = !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
        percVision = -1,
        durationInMinutes = totalTime?.let {
            // Same minute conversion as for favourites: milliseconds divided by 1000 and by 60,
            // with "" for negative or null totals.
            when {
                it < 0 -> ""
                else -> context.getString(
                    R.string.label_minutes,
                    (it / 1000 / 60).toString()
                )
            }
        } ?: "",
        weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    )

/**
 * Builds the recommended-series row, skipping null elements and keeping the order of the rest.
 */
fun List<ThinkAnalyticsSeriesItem?>?.buildTASeriesRow(
    mobileConfigurator: RaiMobileConfigurator?,
    context: Context
): ArrayList<HomeItemEntity> {
    val homeItemList = arrayListOf<HomeItemEntity>()
    if (!this.isNullOrEmpty()) {
        forEach { data ->
            if (data != null)
                homeItemList.add(
                    data.transformTASeries(
                        mobileConfigurator?.baseUrl,
                        mobileConfigurator?.baseUrlDoubleSlash,
                        mobileConfigurator?.geoservice?.active ?: false,
                        context
                    )
                )
        }
    }
    return homeItemList
}

/**
 * Maps one recommended series as "DradeLix Programma Item". Unlike the video variant, the login
 * policy is fixed at LOGIN_NONE, and the path comes from the pathID field.
 */
private fun ThinkAnalyticsSeriesItem.transformTASeries(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geoActive: Boolean,
    context: Context
): HomeItemEntity =
    HomeItemEntity(
        "",
        this.id ?: "",
        "",
        "DradeLix Programma Item",
        pathID?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images?.getImgSquare() ?: "",
        "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        ContentLoginPolicy.LOGIN_NONE,
        loginRequired = !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
        percVision = -1,
        durationInMinutes = totalTime?.let {
            // A negative totalTime gives ""; otherwise the value is shown as whole minutes via
            // label_minutes, the same as for the other rows.
            when {
                it < 0 -> ""
                else -> context.getString(
                    R.string.label_minutes,
                    (it / 1000 / 60).toString()
                )
            }
        } ?: "",
        weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    )

/**
 * Builds the fallback row, skipping null elements and keeping the order of the rest.
 */
fun List<FallbackItem?>?.buildFallbackRow(
    mobileConfigurator: RaiMobileConfigurator?,
    context: Context
): ArrayList<HomeItemEntity> {
    val homeItemList = arrayListOf<HomeItemEntity>()
    if (!this.isNullOrEmpty()) {
        forEach { data ->
            if (data != null)
                homeItemList.add(
                    data.transform(
                        mobileConfigurator?.baseUrl,
                        mobileConfigurator?.baseUrlDoubleSlash,
                        mobileConfigurator?.geoservice?.active ?: false,
                        context
                    )
                )
        }
    }
    return homeItemList
}

/**
 * Maps one fallback item, keeping its own type and subType instead of a fixed type string.
 */
private fun FallbackItem.transform(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    geoActive: Boolean,
    context: Context
): HomeItemEntity =
    HomeItemEntity(
        "",
        this.id ?: "",
        this.type ?: "",
        this.subType ?: "",
        pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
        images.getImgLandscape() ?: "",
        images.getImgPortraitLogoOR43() ?: "",
        images.getImgSquare() ?: "",
        "",
        "",
        name?.unescapeHtmlAndDecodeUTF8() ?: "",
        subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        if(this.loginRequired == false){
            // As in transformItem, only an explicit false gives LOGIN_NONE; null and true both
            // require login.
            ContentLoginPolicy.LOGIN_NONE
        } else {
            ContentLoginPolicy.LOGIN_REQUIRED
        },
        loginRequired = !showItemByLocation(rightsManagement, geoActive, UserProfile.isInItaly()),
        percVision = -1,
        durationInMinutes = totalTime?.let {
            when {
                it < 0 -> ""
                else -> context.getString(
                    R.string.label_minutes,
                    (it / 1000 / 60).toString()
                )
            }
        } ?: "",
        weblink = weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: ""
    )
