/*
 * Converts the API responses for a program page into UI and domain models.
 * ProgramCardResponse.transform builds a ProgramCardEntity from program info, episode blocks, an
 * optional next-episode play item and related programs. SetEpisodeResponse.transform turns one
 * set's episode list into ProgramCardVOD cards with resume positions and download state. The
 * CollectionContent mappers at the end feed the program card's contents list. Every relative path
 * goes through relativizeUrl with the same two base URLs supplied by the caller.
 */
package it.evrinex.ui.programcard.mapper

import android.content.Context
import it.evrinex.R
import it.evrinex.analytics.TrackInfo
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.buildStEp
import it.evrinex.apiclient.checkLoginPolicy
import it.evrinex.apiclient.getDurationInMin
import it.evrinex.apiclient.isDownloadable
import it.evrinex.apiclient.common.getInfoBoxData
import it.evrinex.apiclient.common.getSubtitle
import it.evrinex.apiclient.model.response.Header
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.ProgramCardResponse
import it.evrinex.apiclient.model.response.SetEpisodeResponse
import it.evrinex.apiclient.model.response.CollectionContent
import it.evrinex.apiclient.model.response.CollectionContentItem
import it.evrinex.apiclient.model.response.imgLandscape
import it.evrinex.apiclient.model.response.imgLandscape43
import it.evrinex.apiclient.model.response.imgLandscapeLogo
import it.evrinex.apiclient.model.response.imgPortrait
import it.evrinex.apiclient.model.response.imgPortrait43
import it.evrinex.apiclient.model.response.imgPortraitLogo
import it.evrinex.apiclient.model.response.imgSquare
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.domain.model.Content
import it.evrinex.common_repository.domain.model.ContentHeader
import it.evrinex.common_repository.domain.model.ContentImages
import it.evrinex.common_repository.domain.model.ContentItem
import it.evrinex.common_repository.domain.model.EpisodeExpire
import it.evrinex.commonui.utils.isNotNullOrEmpty
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import it.evrinex.ui.programcard.uimodel.BlockEntity
import it.evrinex.ui.programcard.uimodel.PlayItemUI
import it.evrinex.ui.programcard.uimodel.ProgramCardEntity
import it.evrinex.ui.programcard.uimodel.ProgramCardMetadata
import it.evrinex.ui.programcard.uimodel.ProgramCardVOD
import it.evrinex.ui.programcard.uimodel.RelatedItem
import it.evrinex.ui.programcard.uimodel.SetEntity
import it.evrinex.user_services.domain.model.PlayItem
import it.evrinex.user_services.domain.model.getPathId
import it.evrinex.user_services.domain.model.think_analytics.TARelatedPrograms
import it.evrinex.utils.mapToTrackInfo

/**
 * Missing optional fields become empty strings, -1 or false rather than null. The exceptions are
 * the play item, which stays null when no playItem is passed, and the track info, which stays null
 * when absent.
 */
fun ProgramCardResponse.transform(
    baseUrl: String?,
    baseUrlDoubleSlash: String?,
    playItem: PlayItem?,
    relatedPrograms: TARelatedPrograms?,
    context: Context,
    isFavorite: Boolean,
    episodeExpire: EpisodeExpire?
): ProgramCardEntity {

    val playItemUI = playItem?.let {

        // buildStEp receives the next episode's season and episode values together with three
        // string resources. Its result is stored in the PlayItemUI next to the path, resume data
        // and login policy.
        val st = buildStEp(
            context,
            playItem.nextEpisode?.season,
            playItem.nextEpisode?.episode,
            R.string.label_season_episode,
            R.string.label_episode,
            R.string.label_st)

        // Login policy: episode flag first, then program typology, then the typology of its parent
        var policy: ContentLoginPolicy? = playItem.nextEpisode?.let { episode ->
            if (episode.loginRequired) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE
        }
        if (policy == null) {
            policy = playItem.nextEpisode?.programInfo?.typology?.let { programTypology ->
                programTypology.checkLoginPolicy()
            }
        }
        if (policy == null) {
            policy = playItem.nextEpisode?.isPartOf?.typology?.let { programTypology ->
                programTypology.checkLoginPolicy()
            }
        }
        // This is the default when none of the earlier steps produced a policy, so content with no
        // known policy is treated as requiring login.
        if (policy == null) policy = ContentLoginPolicy.LOGIN_REQUIRED

        val pathId = playItem.nextEpisode?.let { episode -> getPathId(episode) }
        // The seek value is converted with toInt, and -1 marks a missing value. For example, with
        // no next episode, both seek and totalTime are -1.
        val seek = playItem.nextEpisode?.seek?.toInt() ?: -1
        val totalTime = playItem.nextEpisode?.totalTime ?: -1L
        // The path is relativized against the base URLs. It becomes an empty string when there is
        // no next episode or it has no path.
        PlayItemUI(pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
            st,
            seek,
            totalTime,
            policy
        )
    }

    // The LinkedHashMap keeps blocks in API order, keyed by block id. A later block with a
    // repeated id replaces the earlier value but keeps the earlier position.
    val blocksHashMap = LinkedHashMap<String, BlockEntity>()
    blocks?.let { blockList ->
        for (block in blockList) {
            val setMap = linkedMapOf<String, SetEntity>()
            val sets = block?.sets
            if (sets != null) {
                for (set in sets) {
                    val setId = set?.id
                    val setName = set?.name
                    val setPathId = set?.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash)

                    // A set is dropped if its id, its name or its relativized path is null or
                    // empty. A repeated set id overwrites the earlier entry inside the same block.
                    if (!setId.isNullOrEmpty() && !setName.isNullOrEmpty() && !setPathId.isNullOrEmpty()) {
                        setMap.put(setId, SetEntity(setId, setName, setPathId))
                    }
                }
            }
            val id = block?.id
            val name = block?.name
            // A block is left out entirely when none of its sets survived or when it has no id or
            // name. Empty blocks therefore never reach the UI.
            if (setMap.isNotEmpty() && !id.isNullOrEmpty() && !name.isNullOrEmpty()) {
                blocksHashMap.put(id, BlockEntity(id, name, setMap))
            }
        }
    }
    // getInfoBoxData is called on a details list that may be null, so it must handle a null
    // receiver.
    val infoBox = programInfo?.details.getInfoBoxData()

    // takeIf keeps only a true value. A false or null from the info box falls through to checking
    // the next episode's subtitle list. For example, if hasSubtitles is false and the list has one
    // entry, the result is true.
    val subtitlesAvailable = infoBox.hasSubtitles.takeIf { it == true } ?: playItem?.nextEpisode?.video?.subtitleList.isNotNullOrEmpty()

    // One RelatedItem is added per related program, in order, and each carries the block's shared
    // label. With no related programs the list is empty.
    val relatedItemList = arrayListOf<RelatedItem>()
    relatedPrograms?.items?.forEach { program ->
        relatedItemList.add(RelatedItem(
            program.progId,
            program.images?.imgPortraitLogo.orEmpty(),
            program.pathId,
            "DradeLix Programma Item",
            program.name,
            program.weblink,
            relatedPrograms.blockLabel
        ))
    }

    // Season, series and episodeTitle come from positions 0, 1 and 2 of infoBox.subtitles.
    // isSingle is true only when the layout is exactly "single". A missing weblink falls back to a
    // fixed share address. The isDownloadable check receives true when the tablet_mode resource is
    // false. daysAvailabilities is -1 when there is no next episode.
    val programCardMetadata = ProgramCardMetadata(
        id = programInfo?.id ?: "",
        type = programInfo?.type ?: "",
        label = programInfo?.label ?: "",
        title = programInfo?.name ?: "",
        season = getSubtitle(0, infoBox.subtitles),
        series = getSubtitle(1, infoBox.subtitles),
        episodeTitle = getSubtitle(2, infoBox.subtitles),
        rating = infoBox.rating,
        subtitlesAvailable = subtitlesAvailable,
        desc1 = programInfo?.description.orEmpty(),
        director = programInfo?.direction.orEmpty(),
        actors = programInfo?.actors.orEmpty(),
        presenter = programInfo?.conductor.orEmpty(),
        source = programInfo?.source ?: "",
        isSingle = programInfo?.layout.orEmpty() == "single",
        episodeBlocks = blocksHashMap,
        isFavorite = isFavorite,
        relatedItems = relatedItemList,
        pathId = firstItemPath?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
        programId = programInfo?.id ?: "",
        relativePathId = this.pathId ?: "",
        linkToShare = programInfo?.weblink?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "https://www.dradelix.it",
        relatedVideoTitle = relatedPrograms?.blockLabel.orEmpty(),
        daysAvailabilities = playItem?.nextEpisode?.daysAvailabilities ?: -1,
        playItem = playItemUI,
        isDownloadable = isDownloadable(programInfo?.rightsManagement, context.resources.getBoolean(R.bool.tablet_mode).not()),
        duration = firstItemDuration.getDurationInMin(context, R.string.label_minutes),
        contents = contents?.map { it.toContent() } ?: emptyList(),
        hasDrm = programInfo?.rightsManagement?.rights?.drm?.vod ?: false,
        episodeExpire = episodeExpire,
        details = programInfo?.details?.toMutableList() ?: mutableListOf()
    )

    // The entity id repeats the metadata id. The landscape and square images come from
    // programInfo, and trackInfo is mapped only when present.
    return ProgramCardEntity(
        programInfo?.id ?: "",
        programInfo?.images.imgLandscape,
        programInfo?.images.imgSquare,
        programCardMetadata,
        trackInfo?.mapToTrackInfo()
    )
}

/**
 * Returns the set name (empty when null), one card per item in API order, and the mapped track
 * info. The seek map is keyed by item id, with first holding the resume position and second the
 * total time. The same raiDownloadItem state is copied onto every card.
 */
fun SetEpisodeResponse.transform(baseUrl: String?,
                                 baseUrlDoubleSlash: String?,
                                 context: Context,
                                 seek: HashMap<String, Pair<Long, Long>>?,
                                 programIsDownloadable: Boolean,
                                 raiDownloadItem: RaiDownloadItem?
): Triple<String, ArrayList<ProgramCardVOD>, TrackInfo?> {
    val cards = arrayListOf<ProgramCardVOD>()

    items?.let {
        // This device-level flag is true when the tablet_mode resource is false. It is computed
        // once and combined with each item's rights below.
        val isDownloadable = context.resources.getBoolean(R.bool.tablet_mode).not()
        for (item in it) {
            // Only an explicit false gives LOGIN_NONE. A null item or a null flag falls to
            // LOGIN_REQUIRED.
            val loginPolicy = if (item?.loginRequired == false)
                ContentLoginPolicy.LOGIN_NONE else ContentLoginPolicy.LOGIN_REQUIRED
            // A null item id looks up the empty-string key. A missing entry leaves both seek and
            // total time at -1 below.
            val seekPosition = seek?.get(item?.id ?: "")

            //Episode title
            var episodeTitle = item?.episode
            // The title rule works like this: when episode is empty, episodeTitle is used alone.
            // When both are present, they are formatted together through R.string.episode_title.
            // When only episode is present, it is used as is.
            if (episodeTitle.isNullOrEmpty()) {
                episodeTitle = item?.episodeTitle
            } else if (!item?.episodeTitle.isNullOrEmpty()) {
                episodeTitle = context.getString(R.string.episode_title, episodeTitle, item?.episodeTitle)
            }

            val isDownloadableItem = isDownloadable(item?.rightsManagement, isDownloadable)
            // Without a download item, the card reports the NOT_DOWNLOADED state name, size 0 and
            // progress 0. isDownloadable combines the item's rights with the device flag, while
            // programIsDownloadable is passed through unchanged.
            cards.add(ProgramCardVOD(
                id = item?.id ?: "",
                type = item?.type ?: "",
                pathId = item?.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash) ?: "",
                thumb = item?.images?.imgLandscape ?: "",
                title = episodeTitle ?: "",
                duration =  item?.duration?.getDurationInMin(context, R.string.label_minutes) ?: "",
                description = item?.description ?: "",
                totalTime = seekPosition?.second ?: -1,
                seekTime = seekPosition?.first ?: -1,
                loginPolicy = loginPolicy,
                hasDrm = item?.rightsManagement?.rights?.drm?.vod ?: false,
                expiredDate = item?.availabilities?.expirationDate ?: "",
                season = item?.season.orEmpty(),
                episode = item?.episode.orEmpty(),
                programName = item?.programName.orEmpty(),
                downloadState = raiDownloadItem?.state?.name ?: RaiDownloadState.NOT_DOWNLOADED.name,
                downloadSizeMb = raiDownloadItem?.downloadSizeMb ?: 0L,
                downloadProgress = raiDownloadItem?.downloadProgress ?: 0f,
                isDownloadable = isDownloadableItem,
                programIsDownloadable = programIsDownloadable
            ))
        }
    }

    return Triple(name ?: "", cards, trackInfo?.mapToTrackInfo())
}

/**
 * Fields the collection does not carry are set to null. A missing header is replaced by a
 * ContentHeader holding only the collection name.
 */
fun CollectionContent.toContent(): Content = Content(
    id = null,
    name = this.name,
    type = this.type,
    header = this.header?.mapToContentHeader() ?: ContentHeader(this.name, null, null, null, null, null, null),
    configurations = null, usecase = null, section = null, mode = null, layout = null, fallbacks = null, info = null,
    contentPathId = this.pathId,
    contents = this.contents?.map { it.toContentItem() },
    firstContentId = null
)

/**
 * Arguments are positional, so their order must match ContentItem's constructor parameter order
 * exactly. Every null fills a slot this collection item has no value for.
 */
fun CollectionContentItem.toContentItem(): ContentItem = ContentItem(
    null,
    this.id,
    this.pathId,
    null,
    this.availabilities,
    this.images?.toContentImages(),
    this.type,
    this.subType,
    this.infoUrl,
    this.videoUrl,
    this.isLive,
    this.weblink,
    this.subtitle,
    null,
    this.programName,
    this.loginRequired,
    this.durationInMinutes,
    this.duration,
    this.season,
    this.episode,
    this.episodeTitle,
    this.layout,
    this.programUrl,
    this.programPathId,
    this.label,
    this.description,
    this.vanity,
    this.country,
    this.details,
    null, null, null, null, null, null, null,
    null, null, null, null, null, null, null,
    this.image,
    this.title,
    null, null, null, null, null, null, null, null, null,
    this.specialUrl,
    null,
    this.channel,
    this.toptitle,
    null, null, null, null, null, null, null, null, null, null
)

/**
 * Label, weblink, pathId and subTypeId are passed by position. The remaining header slots are
 * null.
 */
fun Header.mapToContentHeader(): ContentHeader = ContentHeader(
    this.label,
    null,
    this.weblink,
    this.pathId,
    this.subTypeId,
    null,
    null
)

/**
 * Each image variant is copied by name to the matching ContentImages field.
 */
fun Images.toContentImages(): ContentImages = ContentImages(
    landscape = this.imgLandscape,
    portrait = this.imgPortrait,
    square = this.imgSquare,
    landscape43 = this.imgLandscape43,
    portrait43 = this.imgPortrait43,
    portraitLogo = this.imgPortraitLogo,
    landscapeLogo = this.imgLandscapeLogo,
    marketingSmall = this.marketingSmall,
    marketingMedium = this.marketingMedium,
    marketingLarge = this.marketingLarge,
    marketingTv = this.marketingTv,
    flagImage = this.flagImage,
    immaginePartita = this.immaginePartita,
    immaginePartitaDiretta = this.immaginePartitaDiretta
)
