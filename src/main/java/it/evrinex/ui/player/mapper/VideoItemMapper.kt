/*
 * Maps API responses for on-demand videos, live streams, channels and episode lists into
 * PlayerMetaDataHelper.RaiMediaEntity objects for the player, and builds advertising request URLs
 * from a DfpAdvertising template. The two transformVideoItem mappers and transformChannelItem
 * follow the same path. They collect subtitles, derive labels and durations, and compute a consent
 * flag from cmpData and the geolocation country. They then pack the advertising inputs into a
 * DfpInputData, pass it to DfpUtils.getDfpData and build the entity. Episode mappers are lighter
 * and fill most slots with null or -1. The ad URL builders replace bracketed placeholders in
 * sequence and return "" when advertising is inactive or not requested.
 */
package it.evrinex.ui.player.mapper

import android.content.Context

import it.evrinex.R
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.LiveSourceType
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.comscore.getComscoreFormatDate
import it.evrinex.apiclient.durationInMillis
import it.evrinex.apiclient.getEscapedGenre
import it.evrinex.apiclient.getEscapedTypology
import it.evrinex.apiclient.hHmMsSToMilliSecons
import it.evrinex.apiclient.hHmMsSToMinutes
import it.evrinex.apiclient.hHmMsSToSeconds
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.apiclient.model.logical.DfpInputData
import it.evrinex.apiclient.model.response.ChannelsResponse
import it.evrinex.apiclient.model.response.Dfp
import it.evrinex.apiclient.model.response.OnAirItem
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.model.response.VideoLiveItemResponse
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgPortrait
import it.evrinex.apiclient.model.response.getImgPortraitLogo
import it.evrinex.apiclient.model.response.getTypology
import it.evrinex.apiclient.model.response.getVideoFactor
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.utils.delegate.DfpUtils
import it.evrinex.core.PlayerMetaDataHelper
import it.evrinex.core.Subtitle
import it.evrinex.core.mapper.transform
import it.evrinex.mobilerepository.model.response.AnEpisodeResponse
import it.evrinex.mobilerepository.model.response.DfpAdvertising
import it.evrinex.mobilerepository.model.response.ListEpisodeResponse
import it.evrinex.mobilerepository.model.response.NextEpisodeResponse
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.player.utils.getDurationSec
import it.evrinex.ui.player.PrevAndNextEpisode
import it.evrinex.ui.player.uimodel.EpisodeItem
import it.evrinex.ui.player.uimodel.EpisodeList
import it.evrinex.ui.tvguide.onair.mapper.getStatsUrl
import it.evrinex.user_services.domain.model.SeekItemLite
import it.evrinex.utils.mapToTrackInfo

import raianalytics.android.sdk.data.model.GeoLocalizationData

/**
 * Metodo Mapper da VideoItemResponse a RaiMediaEntity
 * @param [context] serve per il Resource.getString e per il DfpInputData
 *
 */
fun VideoItemResponse.transformVideoItem(
    videoType: MetaDataType,
    seekItem: SeekItemLite?,
    cmpData: Triple<Boolean, String, String>,
    context: Context,
    configurator: RaiMobileConfigurator?,
    geoLocalizationData: GeoLocalizationData,
    dfpUtils: DfpUtils,
    appVersion: String
): PlayerMetaDataHelper.RaiMediaEntity {

    // Subtitles come from the structured list first. An entry is kept only when both url and
    // language are non-empty, and its url is made relative against the configurator's base URLs.
    // Null entries are skipped.
    var subtitles = mutableListOf<Subtitle>()
    video?.subtitleList?.forEach {
        it?.let {
            val url = it.url
            val language = it.language
            if (!language.isNullOrEmpty() && !url.isNullOrEmpty()) {
                subtitles.add(
                    Subtitle(
                        url.relativizeUrl(
                            configurator?.baseUrl,
                            configurator?.baseUrlDoubleSlash
                        ), language
                    )
                )
            }
        }
    }

    // The single subtitle url is a fallback, used only when the list produced nothing, and it is
    // labelled with the language "Italiano". If the configurator is absent, the relativized url
    // may be null, which orEmpty turns into "".
    if (subtitles.isEmpty() && !video?.subtitles.isNullOrEmpty()) {
        subtitles.add(
            Subtitle(
                video?.subtitles?.relativizeUrl(
                    configurator?.baseUrl,
                    configurator?.baseUrlDoubleSlash
                ).orEmpty(), "Italiano"
            )
        )
    }

    // Two durations are derived from the same duration string by different helpers. A missing
    // duration gives 0 milliseconds here.
    val durationMilliSeconds = video?.duration?.hHmMsSToMilliSecons() ?: 0L
    val durationSec = durationInMillis(video?.duration).div(1000)
    // Whole minutes come from integer division and are labelled only when the duration is
    // positive. For example, 125 s gives "2" and 59 s gives "0", while 0 s gives an empty label.
    val durationMinutes =
        if (durationSec > 0) context.getString(
            R.string.label_minutes,
            (durationSec / 60).toString()
        ) else ""
    // -1 stands for an unknown total, so without a seek item the resume position below is 0.
    val totalTime = seekItem?.totalTime ?: -1L
    // The resume position is in milliseconds. The stored seek is used only when it is more than 10
    // below the total; otherwise playback starts at 0. For example, total 600 and seek 300 gives
    // 300000, while seek 595 fails 595 < 590 and gives 0.
    val lastTimeViewed =
        if (seekItem != null && seekItem.seek < totalTime - 10) seekItem.seek.toLong().times(
            1000
        ) else 0L

    // Episode and season labels come from string resources and stay "" when the raw value is
    // missing. Season uses isNullOrBlank but episode uses isNullOrEmpty, so an all-space episode
    // still gets a label.
    val labelEpisode = if (!this.episode.isNullOrEmpty()) {
        context.getString(R.string.label_episode, this.episode)
    } else ""

    val labelStagione = if (!this.season.isNullOrBlank()) {
        context.getString(R.string.label_st, this.season)
    } else ""

    // Joins the two labels with one space when both exist, otherwise keeps whichever one is
    // present, or "".
    val labelStagioneEpisode = if (labelStagione.isNotBlank() && labelEpisode.isNotBlank()) {
        "$labelStagione $labelEpisode"
    } else if (labelStagione.isNotBlank()) {
        labelStagione
    } else if (labelEpisode.isNotBlank()) {
        labelEpisode
    } else {
        ""
    }

    // When a season/episode label and an episode title both exist, they are combined through the
    // episode_title format. Otherwise only the unescaped title is used, or "" when there is none.
    val rEpisodeTitle =
        if (labelStagioneEpisode.isNotBlank() && !episodeTitle.isNullOrBlank()) context.getString(
            R.string.episode_title,
            labelStagioneEpisode,
            episodeTitle?.unescapeHtmlAndDecodeUTF8() ?: ""
        ) else (episodeTitle?.unescapeHtmlAndDecodeUTF8() ?: "")

    // Returns a pair: first feeds comscoreFormatName and second feeds comscoreFormatDate in the
    // entity.
    val comscoreTime = getComscoreFormatDate(timePublished, datePublished)

    // The portrait image is preferred; the landscape one is used only when the portrait lookup
    // returns an empty string.
    var imgVod = getImgPortrait(this.images)
    if (imgVod.isEmpty())
        imgVod = getImgLandscape(this.images)

    // Null when the response has no trackInfo; otherwise it is mapped and then transformed with
    // appVersion.
    val caldaLinTrackInfo = this.trackInfo?.mapToTrackInfo()?.transform(appVersion)

    // This relative path id feeds both DfpInputData and the entity's cleanPathId, and it is ""
    // when pathId is null.
    val cleanPathId =
        pathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash) ?: ""

    // A missing configurator or geoservice gives an empty list. With no configurator the baseUrl
    // is also unknown, so the check below passes anyway; with a non-dev baseUrl and no geoservice,
    // every country fails.
    val allowedRegions = configurator?.geoservice?.allowedRegions ?: arrayListOf()

    // The country check runs only when baseUrl is known and does not contain "dev"; a missing
    // configurator, a missing baseUrl or a "dev" url lets it pass. The country is lowercased and
    // trimmed before matching, so only lowercase entries in allowedRegions can match.
    val checkCoutry = if (configurator?.baseUrl?.contains("dev") == false) {
        allowedRegions.contains(geoLocalizationData.country.lowercase().trim())
    } else {
        true
    }

    // The consent flag is "1" only when the third cmpData value is exactly "1" and the country
    // check passed. For example, a third value of "1" with a country outside allowedRegions gives
    // "0".
    val finalFlag = cmpData.third == "1" && checkCoutry

    val cmpFlag = if (finalFlag) "1" else "0"

    // Ads are requested only when adv is true and noroll is explicitly false, so a null noroll
    // disables them. The VOD duration is passed both as milliseconds and as the raw string.
    val dfpInputData = DfpInputData(
        adv = this.adv == true && this.noroll == false,
        dfp = this.dfp,
        programInfo = this.programInfo,
        durationMsVideo = durationMilliSeconds,
        durationVideo = this.video?.duration,
        specificChannelDfp = this.weblink,
        cleanPathId = cleanPathId,
        planId = cmpData.first,
        tokenId = cmpData.second,
        ueFlag = cmpFlag,
        context = context,
        appVersionName = "7.1.3"
    )

    // The rating comes from the item when it is not blank, otherwise from programInfo. A blank but
    // non-null item rating still falls through to programInfo, and the result is "" when both are
    // missing.
    val labelRatingDetails = if (this.rating.isNullOrBlank()) this.programInfo?.rating
        ?: "" else this.rating ?: ""
    val validDetailsTypes = listOf("icon", "label", "rating")

    // Works on a new list copied from the response's details, so the appended entry does not
    // change the response. One rating entry is always appended, even when its label is "".
    val details = (this.details?.toMutableList() ?: mutableListOf())
        .apply {
            this.add(
                DetailItem(
                    type = "rating",
                    prevType = "icon",
                    label = labelRatingDetails
                )
            )
        }

    // Positional nulls fill constructor slots by order, so adding or reordering RaiMediaEntity
    // parameters shifts them. dfpData is built for TYPE_VOD whatever videoType is passed.
    return PlayerMetaDataHelper.RaiMediaEntity(
        channel = this.programInfo?.channel ?: "",
        id = this.id ?: "",
        cleanPathId = cleanPathId,
        pathId = this.pathId,
        null,
        null,
        contentUrl = this.video?.contentUrl ?: "",
        mediapolisUrlLive = null,
        dfpData = dfpUtils.getDfpData(configurator, MetaDataType.TYPE_VOD, dfpInputData),
        this.video?.highlights,
        subTitlesArray = subtitles,
        type = videoType,
        imgLandscape = getImgLandscape(this.images),
        imgPortraitMobile = getImgPortraitLogo(this.images),
        name = this.episodeTitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        nameWithSeasonAndEpisode = rEpisodeTitle,
        timePublished = this.timePublished,
        restartTime = "",
        comscoreFormatName = comscoreTime.first,
        durationMilliSeconds = durationMilliSeconds,
        durationSec = durationSec,
        durationDescription = durationMinutes,
        totalTimeViewedMilliSeconds = lastTimeViewed,
        timeViewedMilliSeconds = lastTimeViewed,
        datePublished = this.datePublished,
        comscoreFormatDate = comscoreTime.second,
        episode = labelEpisode,
        season = labelStagione,
        null,
        null,
        typology = this.programInfo?.getTypology(),
        nameParentProg = this.programInfo?.name?.unescapeHtmlAndDecodeUTF8(),
        pathIdParentProg = this.programInfo?.id ?: "",
        null,
        form = this.form ?: "",
        null,
        description = this.description?.unescapeHtmlAndDecodeUTF8()
            ?: this.programInfo?.description?.unescapeHtmlAndDecodeUTF8() ?: "",
        cleanPathIdParentProg = this.programInfo?.pathId?.relativizeUrl(
            configurator?.baseUrl,
            configurator?.baseUrlDoubleSlash
        ) ?: "",
        label = this.label?.unescapeHtmlAndDecodeUTF8()
            ?: this.programInfo?.label?.unescapeHtmlAndDecodeUTF8(),
        minutesDuration = "",
        rating = labelRatingDetails,
        caldaLinTrackInfo = caldaLinTrackInfo,
        videoFactor = configurator?.userServices?.taService?.videoFactor?.let {
            // Null when the configurator has no videoFactor; otherwise it is resolved against the
            // program's typology and typologies.
            getVideoFactor(
                it,
                this.programInfo?.typology,
                this.programInfo?.typologies
            )
        },
        null,
        null,
        publicStage = false,
        loginRequired = this.loginRequired,
        imgUrl = imgVod.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash),
        editor = this.editor,
        dfp = if (this.dfp?.isValidForTaxonomy() == true) this.dfp else this.programInfo?.dfp,
        eventDetailsList = details.filter {
            // Only "icon", "label" and "rating" entries are kept. Null entries are dropped because
            // contains(null) is false.
            validDetailsTypes.contains(it?.type)
        },
    )
}

/**
 * Metodo Mapper da VideoLiveItemResponse a RaiMediaEntity
 * @param [currentOnAir] variabile con il canale in onda, serve per popolare il RaiMediaEntity
 * @param [context] serve per il Resource.getString e per il DfpInputData
 */
fun VideoLiveItemResponse.transformVideoItem(
    videoType: MetaDataType,
    currentOnAir: PlayerMetaDataHelper.RaiMediaEntity?,
    cmpData: Triple<Boolean, String, String>,
    context: Context,
    advStream: Boolean? = null,
    dfpLabel: String? = null,
    configurator: RaiMobileConfigurator?,
    geoLocalizationData: GeoLocalizationData,
    dfpUtils: DfpUtils,
    liveEscapedName: String,
    liveEscapedTypology: String,
    liveEscapedGenre: String,
    prTecnico: String
): PlayerMetaDataHelper.RaiMediaEntity {

    // Uses the same subtitle collection as the VOD mapper: entries need both url and language, and
    // the single-url fallback labelled "Italiano" is used only when the list yields nothing.
    var subtitles = mutableListOf<Subtitle>()
    video?.subtitleList?.forEach {
        it?.let {
            val url = it.url
            val language = it.language
            if (!language.isNullOrEmpty() && !url.isNullOrEmpty()) {
                subtitles.add(
                    Subtitle(
                        url.relativizeUrl(
                            configurator?.baseUrl,
                            configurator?.baseUrlDoubleSlash
                        ), language
                    )
                )
            }
        }
    }

    if (subtitles.isEmpty() && !video?.subtitles.isNullOrEmpty()) {
        subtitles.add(
            Subtitle(
                video?.subtitles?.relativizeUrl(
                    configurator?.baseUrl,
                    configurator?.baseUrlDoubleSlash
                ).orEmpty(), "Italiano"
            )
        )
    }

    // The video's own duration feeds the details label and serves as the fallback when
    // currentOnAir has no duration.
    val durationSec = durationInMillis(video?.duration).div(1000)
    val durationMinutes =
        if (durationSec > 0) context.getString(
            R.string.label_minutes,
            (durationSec / 60).toString()
        ) else ""

    // Timing comes from the program currently on air when one is passed, otherwise from the live
    // response itself.
    val timePublished = currentOnAir?.timePublished ?: this.timePublished
    val datePublished = currentOnAir?.datePublished ?: this.datePublished

    val comscoreTime = getComscoreFormatDate(timePublished, datePublished)

    // The path comes from the on-air program first. If that is missing or relativizes to an empty
    // string, the live item's own path is used, with "" as the last resort.
    var cleanPathId =
        currentOnAir?.pathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash)
    if (cleanPathId.isNullOrEmpty()) {
        cleanPathId = this.pathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash) ?: ""
    }

    // With a dfpLabel, the copied Dfp also carries it as dfpTag; without one, the tag is left as
    // in the response. Both copies override channel, typology list and genre with the escaped live
    // values. dfpLive stays null only when the response has no dfp.
    var dfpLive: Dfp? = null
    if (dfpLabel != null) {
        dfpLive = this.dfp?.copy(dfpChannel = liveEscapedName,
            dfpTag = dfpLabel,
            dfpTypologyList = liveEscapedTypology,
            dfpGenere = liveEscapedGenre)
    }

    if (dfpLive == null) {
        dfpLive = this.dfp?.copy(dfpChannel = liveEscapedName,
            dfpTypologyList = liveEscapedTypology,
            dfpGenere = liveEscapedGenre)
    }

    // The country check and the consent flag follow the same rule as in the VOD mapper.
    val allowedRegions = configurator?.geoservice?.allowedRegions ?: arrayListOf()

    val checkCoutry = if (configurator?.baseUrl?.contains("dev") == false) {
        allowedRegions.contains(geoLocalizationData.country.lowercase().trim())
    } else {
        true
    }

    val finalFlag = cmpData.third == "1" && checkCoutry

    val cmpFlag = if (finalFlag) "1" else "0"

    // advStream, when given, overrides the response's getAdv(). Durations come from the on-air
    // label, with -1 ms when it is absent, and no programInfo is passed for live.
    val dfpInputData = DfpInputData(
        adv = (advStream ?: this.getAdv()) == true,
        dfp = dfpLive,
        programInfo = null,
        durationMsVideo = currentOnAir?.durationLabel?.hHmMsSToMilliSecons() ?: -1L,
        durationVideo = currentOnAir?.durationLabel,
        specificChannelDfp = this.weblink,
        cleanPathId = cleanPathId,
        planId = cmpData.first,
        tokenId = cmpData.second,
        ueFlag = cmpFlag,
        context = context,
        appVersionName = "7.1.3",
        prTecnico = prTecnico
    )

    val validDetailsTypes = listOf("icon", "label", "rating")

    // Detail entries are added in display order: season, episode, duration label, then rating,
    // each only when present. All of them use type "label" or "rating", so the filter below keeps
    // every one.
    val details = mutableListOf<DetailItem>().apply {
        currentOnAir?.season.takeIf { !it.isNullOrBlank() }?.let {
            this.add(DetailItem(type = "label", prevType = "label", label = it))
        }
        currentOnAir?.episode.takeIf { !it.isNullOrBlank() }?.let {
            this.add(DetailItem(type = "label", prevType = "label", label = it))
        }
        if (durationMinutes.isNotBlank()) {
            this.add(DetailItem(type = "label", prevType = "label", label = durationMinutes))
        }
        currentOnAir?.rating.takeIf { !it.isNullOrBlank() }?.let {
            this.add(DetailItem(type = "rating", prevType = "icon", label = it))
        }
    }

    // cleanPathId and pathId both receive the relativized path, and viewing positions are fixed at
    // 0. Most descriptive fields come from currentOnAir and are null or "" without it. The same
    // dfpLive object feeds both dfpData and dfp.
    return PlayerMetaDataHelper.RaiMediaEntity(
        channel = this.channel,
        id = this.id ?: "",
        cleanPathId = cleanPathId,
        pathId = cleanPathId,
        null,
        null,
        contentUrl = this.video?.contentUrl ?: "",
        mediapolisUrlLive = currentOnAir?.mediapolisUrlLive,
        dfpData = dfpUtils.getDfpData(configurator, MetaDataType.TYPE_LIVE_TV, dfpInputData),
        this.video?.highlights,
        subTitlesArray = subtitles,
        type = videoType,
        imgLandscape = currentOnAir?.imgLandscape ?: "",
        imgPortraitMobile = currentOnAir?.imgPortrait ?: "",
        name = currentOnAir?.title?.unescapeHtmlAndDecodeUTF8() ?: "",
        nameWithSeasonAndEpisode = currentOnAir?.subtitle?.unescapeHtmlAndDecodeUTF8() ?: "",
        timePublished = timePublished,
        restartTime = currentOnAir?.restartTime ?: "",
        comscoreFormatName = comscoreTime.first,
        durationMilliSeconds = currentOnAir?.durationMs ?: durationInMillis(this.video?.duration),
        durationSec = currentOnAir?.durationSec ?: durationSec,
        durationDescription = currentOnAir?.durationLabel ?: durationMinutes,
        totalTimeViewedMilliSeconds = 0,
        timeViewedMilliSeconds = 0,
        datePublished = datePublished,
        comscoreFormatDate = comscoreTime.second,
        episode = currentOnAir?.episode,
        season = currentOnAir?.season,
        null,
        null,
        typology = currentOnAir?.typology,
        nameParentProg = currentOnAir?.infoProgName,
        pathIdParentProg = currentOnAir?.infoProgId,
        null,
        form = currentOnAir?.forma ?: "",
        null,
        description = currentOnAir?.description ?: (this.description?.unescapeHtmlAndDecodeUTF8() ?: ""),
        cleanPathIdParentProg = currentOnAir?.programPathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash) ?: "",
        label = currentOnAir?.label?.unescapeHtmlAndDecodeUTF8(),
        minutesDuration = "",
        rating = currentOnAir?.rating,
        caldaLinTrackInfo = currentOnAir?.caldaLinTrackInfo,
        null,
        null,
        null,
        publicStage = false,
        loginRequired = false,
        imgUrl = transparentIcon?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash) ?: "",
        editor = currentOnAir?.editor,
        alternativeStreamsUrl = currentOnAir?.alternativeStreamsUrl,
        statisticsUrl = currentOnAir?.statisticsUrl,
        caldaLinChannelTrackInfo = currentOnAir?.caldaLinChannelTrackInfo,
        dfp = dfpLive,
        eventDetailsList = details.filter {
            validDetailsTypes.contains(it.type)
        },
    )
}


/**
 * Builds the VOD ad request URL by substituting placeholders in advertisingUrl.vodUrlAndroid, and
 * returns "" unless isActive is true and adv is requested. Targeting values come from dfp, each
 * falling back to dfpIsPartOf and then to "". The ad unit type depends on whether dfp declares a
 * native type.
 */
fun DfpAdvertising.getVodAdvUrl(
    adv: Boolean,
    dfp: Dfp?,
    dfpIsPartOf: Dfp?,
    duration: String?,
    videoPathId: String,
    advConsent: Boolean,
    context: Context
): String {
    // Each targeting value falls back on its own, so the label may come from dfp while the genre
    // comes from dfpIsPartOf.
    val dfpLabel = dfp?.label ?: dfpIsPartOf?.label ?: ""
    val dfpGenere = dfp.getEscapedGenre() ?: dfpIsPartOf.getEscapedGenre() ?: ""
    val dfpEscapedTypology =
        dfp.getEscapedTypology() ?: dfpIsPartOf.getEscapedTypology() ?: ""
    val dfpEscapedProgramma = dfp?.getEscapedName() ?: dfpIsPartOf?.getEscapedName() ?: ""
    var advUrl = ""
    var advUrlNative = ""
    var nadvNative = ""
    // Metodo per comrporre  l'adv url di riferimento comprensivo di ADS ID(TOKEN-ADV)
    val nativeType = dfp?.native?.type

    // With a native type, the ad unit is the nadv entry for that type if non-empty, else the "std"
    // entry if present (even if empty), else "", and the native label goes into [nadv]. Without a
    // native type, the "std" entry is used and [nadv] stays "".
    if (!nativeType.isNullOrEmpty()) {
        val nadvat = nadv?.get(nativeType)
        val nadvstd = nadv?.get("std")
        nativeType?.let {
            val nativeType = dfp?.native?.label
            nativeType?.let {
                nadvNative = it
            }
        }

        advUrlNative = if (!nadvat.isNullOrEmpty()) nadvat else if (nadvstd != null) nadvstd else ""

    } else {
        advUrl = nadv?.get("std") ?: ""
    }

    // The platform string is chosen by the tablet_mode boolean resource: plat.android.tablet on
    // tablets, plat.android.sp otherwise, and "" when missing.
    val uaType =
        if (context.resources.getBoolean(R.bool.tablet_mode)) plat?.android?.tablet ?: "" else plat?.android?.sp ?: ""

    var baseAdvUrl = ""
    if (this.isActive == true && adv) {
        val baseUrl = this.advertisingUrl?.vodUrlAndroid ?: "";

        // The two branches differ only in the [adunit_type] value. When the native lookup gave "",
        // the second branch runs with advUrl, which is also "" in that case.
        baseAdvUrl = if (!advUrlNative.isEmpty()) {

            // Targeting values are escaped: "=", "&" and "," become %3D, %26 and %2C, spaces
            // become "-" and newlines are dropped. For example, "Cinema, Drama" gives
            // "Cinema%2C-Drama". The description and referrer urls turn ".json" into ".html", so
            // "/a/b.json" becomes "/a/b.html". Missing durations become "0".
            baseUrl.replace("[size]", this.size?.video ?: "")
                .replace(
                    "[network]",
                    this.network?.dev ?: ""
                )
                .replace("[description_url]", videoPathId.replace(".json", ".html"))
                .replace("[referrer_url]", videoPathId.replace(".json", ".html"))
                .replace("[adunit_type]", advUrlNative)
                .replace(
                    "[genere]",
                    dfpGenere.replace("=", "%3D").replace("&", "%26").replace(",", "%2C")
                        .replace(" ", "-").replace("\n", "")
                )
                .replace(
                    "[tipologia]",
                    dfpEscapedTypology.replace("=", "%3D").replace("&", "%26")
                        .replace(",", "%2C").replace(" ", "-").replace("\n", "")
                )
                .replace(
                    "[programma]",
                    dfpEscapedProgramma.replace("=", "%3D").replace("&", "%26")
                        .replace(",", "%2C").replace(" ", "-").replace("\n", "")
                )
                .replace("[vod_duration_sec]", duration?.hHmMsSToSeconds() ?: "0")
                .replace("[vod_duration_min]", duration?.hHmMsSToMinutes() ?: "0")
                .replace("[ver]", "7.1.3")
                .replace("[plat]", uaType)
                .replace("[vod_live]", this.vodLive?.vod ?: "")
                .replace("[nadv]", nadvNative)     //ON DEMAND

        } else {

            baseUrl.replace("[size]", this.size?.video ?: "")
                .replace(
                    "[network]",
                    this.network?.dev ?: ""
                )
                .replace("[description_url]", videoPathId.replace(".json", ".html"))
                .replace("[referrer_url]", videoPathId.replace(".json", ".html"))
                .replace("[adunit_type]", advUrl)
                .replace(
                    "[genere]",
                    dfpGenere.replace("=", "%3D").replace("&", "%26").replace(",", "%2C")
                        .replace(" ", "-").replace("\n", "")
                )
                .replace(
                    "[tipologia]",
                    dfpEscapedTypology.replace("=", "%3D").replace("&", "%26")
                        .replace(",", "%2C").replace(" ", "-").replace("\n", "")
                )
                .replace(
                    "[programma]",
                    dfpEscapedProgramma.replace("=", "%3D").replace("&", "%26")
                        .replace(",", "%2C").replace(" ", "-").replace("\n", "")
                )
                .replace("[vod_duration_sec]", duration?.hHmMsSToSeconds() ?: "0")
                .replace("[vod_duration_min]", duration?.hHmMsSToMinutes() ?: "0")
                .replace("[ver]", "7.1.3")
                .replace("[plat]", uaType)
                .replace("[vod_live]", this.vodLive?.vod ?: "")
                .replace("[nadv]", nadvNative)     //ON DEMAND

        }

        // Without a dfp label, the generic "servz/genrc/" prefix is added and the "[adunit_vod]/"
        // segment is removed along with its slash. With a label, the label replaces [adunit_vod]
        // directly. These replacements run on the already substituted url.
        baseAdvUrl = if (dfpLabel.isEmpty()) {
            baseAdvUrl.replace("[adunit_plat]", "servz/genrc/" + (this.adunitRoot?.mobileApp ?: ""))
                .replace("[adunit_vod]/", "")
        } else {
            baseAdvUrl.replace("[adunit_plat]", this.adunitRoot?.mobileApp ?: "")
                .replace("[adunit_vod]", dfpLabel)
        }

        // [rptep] carries the consent: "1" when advConsent is true, otherwise "0".
        baseAdvUrl = if (advConsent) baseAdvUrl.replace(
            "[rptep]",
            "1"
        ) else baseAdvUrl.replace("[rptep]", "0")

    }

    return baseAdvUrl;

}


/**
 * Builds the live ad request URL from advertisingUrl.liveUrlAndroid, active under the same rule as
 * the VOD builder. It always uses the "std" ad unit and passes livePathId unchanged as the
 * description and referrer url. It fills no genre, typology, programme or duration placeholders,
 * and returns "" when the live template is missing.
 */
fun DfpAdvertising.getLiveAdvUrl(
    dfp: Dfp?,
    adv: Boolean,
    livePathId: String,
    advConsent: Boolean,
    context: Context
): String {
    val dfpLabel = dfp?.label ?: ""
    // The initializer reads the receiver's nadv map; from here on the local name shadows it.
    val nadv = nadv?.get("std") ?: ""

    val uaType =
        if (context.resources.getBoolean(R.bool.tablet_mode)) plat?.android?.tablet ?: "" else plat?.android?.sp ?: ""
    var baseAdvUrl = ""

    if (this.isActive == true && adv) {
        baseAdvUrl = this.advertisingUrl?.liveUrlAndroid?.replace(
            "[size]",
            this.size?.video ?: ""
        )?.replace("[description_url]", livePathId)?.replace(
            "[referrer_url]",
            livePathId
        )?.replace(
            "[network]",
            this.network?.dev ?: ""
        )
            ?.replace("[adunit_type]", nadv)
            ?.replace("[ver]", "7.1.3")
            ?.replace("[plat]", uaType)
            ?.replace("[vod_live]", this.vodLive?.live ?: "") ?: ""

        // Applies the same ad unit rule as for VOD, acting on [adunit_live].
        baseAdvUrl = if (dfpLabel.isEmpty()) {
            baseAdvUrl.replace("[adunit_plat]", "servz/genrc/" + (this.adunitRoot?.mobileApp ?: ""))
                .replace("[adunit_live]/", "")
        } else {
            baseAdvUrl.replace("[adunit_plat]", this.adunitRoot?.mobileApp ?: "")
                .replace("[adunit_live]", dfpLabel)
        }

        baseAdvUrl = if (advConsent) baseAdvUrl.replace(
            "[rptep]",
            "1"
        ) else baseAdvUrl.replace("[rptep]", "0")

    }
    return baseAdvUrl
}

/**
 * Metodo Mapper da EpisodeItem a RaiMediaEntity
 */
fun EpisodeItem.transformInMediaEntity(
    baseUrl: String?,
    baseUrlDoubleSlash: String?
): PlayerMetaDataHelper.RaiMediaEntity {
    // Builds a lightweight entity for an episode list row with no channel, advertising or timing
    // data and -1 for every numeric duration and position. The landscape image is also used as the
    // portrait, and contentUrl comes from videoUrl unless that is null or empty.
    return PlayerMetaDataHelper.RaiMediaEntity(
        channel = null,
        id = id,
        cleanPathId = pathId.relativizeUrl(baseUrl, baseUrlDoubleSlash),
        pathId = pathId,
        null,
        null,
        contentUrl = if (videoUrl.isNullOrEmpty()) video?.contentUrl else videoUrl,
        null,
        null,
        null,
        null,
        null,
        imgLandscape = imgLandscape,
        imgPortraitMobile = imgLandscape,
        name = name,
        nameWithSeasonAndEpisode = description,
        timePublished = null,
        restartTime = null,
        comscoreFormatName = null,
        durationMilliSeconds = -1,
        durationSec = -1,
        durationDescription = duration,
        totalTimeViewedMilliSeconds = -1,
        timeViewedMilliSeconds = -1,
        datePublished = null,
        comscoreFormatDate = null,
        episode = episodeNumber,
        season = season,
        null,
        null,
        null,
        nameParentProg = programName.unescapeHtmlAndDecodeUTF8(),
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        minutesDuration = duration_in_minutes,
        null,
        null,
        null,
        null,
        null,
        false,
        loginRequired = loginRequired,
        imgUrl = imgLandscape.relativizeUrl(baseUrl, baseUrlDoubleSlash),
        null
    )
}

/**
 * Metodo Mapper da List<EpisodeItem> a List<RaiMediaEntity>
 */
fun List<EpisodeItem>?.trasformListInMediaEntity(
    baseUrl: String?,
    baseUrlDoubleSlash: String?
): List<PlayerMetaDataHelper.RaiMediaEntity> {
    // A null list yields an empty list, not null.
    val raiMediaEntitiesList = mutableListOf<PlayerMetaDataHelper.RaiMediaEntity>()
    this?.forEach {
        raiMediaEntitiesList.add(it.transformInMediaEntity(baseUrl, baseUrlDoubleSlash))
    }
    return raiMediaEntitiesList
}

/**
 * Metodo Mapper da List<AnEpisodeResponse> a List<RaiMediaEntity>
 */
fun List<AnEpisodeResponse>?.trasformResponseListInMediaEntity(
    baseUrl: String?,
    baseUrlDoubleSlash: String?
): List<PlayerMetaDataHelper.RaiMediaEntity>? {
    // Unlike trasformListInMediaEntity, a null list here yields null.
    return this?.map {
       it.buildRaiMediaEntityFromEpisode(baseUrl, baseUrlDoubleSlash)
    }
}

/**
 * Metodo Mapper da NextEpisodeResponse a PrevAndNextEpisode
 */
fun NextEpisodeResponse.transform(
    baseUrl: String?,
    baseUrlDoubleSlash: String?
): PrevAndNextEpisode {
    // Takes the sublist from the next episode to the end of the list, which is empty when the next
    // episode is not in it.
    val nextEpisodeList =
        createEpisodeListFromEpisodeResponse(this.nextEpisode, this.nextEpisodeList)

    // Either neighbour is null when the response lacks it.
    val nextEpisode = this.nextEpisode?.buildRaiMediaEntityFromEpisode(baseUrl, baseUrlDoubleSlash)
    val prevEpisode = this.prevEpisode?.buildRaiMediaEntityFromEpisode(baseUrl, baseUrlDoubleSlash)
    // Never null here, since the sublist is always a list; it may be empty.
    val nextEpisodeListEntity = nextEpisodeList.trasformResponseListInMediaEntity(baseUrl, baseUrlDoubleSlash)

    // Arguments go in the order previous, next, upcoming list.
    return PrevAndNextEpisode(
        prevEpisode,
        nextEpisode,
        nextEpisodeListEntity
    )
}

/**
 * Metodo Mapper da ListEpisodeResponse a EpisodeList: the episodes in the service's order, each
 * with its own path (relativized when played).
 */
fun ListEpisodeResponse.transform(): EpisodeList = EpisodeList(
    name,
    episodes.orEmpty().map {
        // A missing pathId becomes "" and loginRequired is left null, so transformInMediaEntity
        // later passes null on.
        EpisodeItem(
            id = it.id,
            pathId = it.pathId.orEmpty(),
            name = it.name,
            description = it.subtitle,
            imgLandscape = getImgLandscape(it.images),
            videoUrl = it.videoUrl,
            video = it.video,
            duration = it.video?.duration,
            duration_in_minutes = it.duration_in_minutes,
            episodeNumber = it.episodio,
            season = it.stagione,
            programName = it.nomeProgramma,
            loginRequired = null
        )
    }
)

// Episodi della lista a partire dal prossimo episodio fino alla fine
private fun createEpisodeListFromEpisodeResponse(
    nextEpisode: AnEpisodeResponse?,
    listEpisode: List<AnEpisodeResponse>?
): List<AnEpisodeResponse> {
    // For example, episodes [A, B, C, D] with next episode C give [C, D]. A next episode not in
    // the list, or a null list, gives [].
    val nextEpisodeList = mutableListOf<AnEpisodeResponse>()
    // Matches by id. With a null nextEpisode, null is compared with each id, so an element whose
    // id is null would match.
    val temp = listEpisode?.firstOrNull {
        nextEpisode?.id == it.id
    }
    // indexOf returns the first element equal to the match, and the copied range starts there.
    val position = temp?.let { listEpisode?.indexOf(it) }
    if (listEpisode != null && position != null && position != -1) {
        for (position in position until listEpisode.size) {
            nextEpisodeList.add(listEpisode[position])
        }
    }
    return nextEpisodeList
}

/**
 * Builds the entity for the previous, next and upcoming episodes. Like transformInMediaEntity, it
 * carries no channel or advertising data and uses -1 for durations and positions. It takes images
 * from the response, sets loginRequired to false, keeps cleanPathId null when pathId is null, and
 * prefers the portrait image for imgUrl.
 */
private fun AnEpisodeResponse.buildRaiMediaEntityFromEpisode(
    baseUrl: String?,
    baseUrlDoubleSlash: String?
) = PlayerMetaDataHelper.RaiMediaEntity(
    null,
    id,
    pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash),
    this.pathId,
    null,
    null,
    if (this.videoUrl.isNullOrEmpty()) this.video?.contentUrl else this.videoUrl,
    null,
    null,
    null,
    null,
    null,
    imgLandscape = getImgLandscape(this.images),
    imgPortraitMobile = getImgPortrait(this.images),
    name = this.name,
    nameWithSeasonAndEpisode = this.subtitle,
    null,
    null,
    null,
    -1,
    -1,
    null,
    -1,
    -1,
    null,
    null,
    episode = this.episodio,
    season = this.stagione,
    null,
    null,
    null,
    nameParentProg = this.nomeProgramma?.unescapeHtmlAndDecodeUTF8(),
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    minutesDuration = this.duration_in_minutes,
    null,
    null,
    null,
    null,
    null,
    false,
    loginRequired = false,
    imgUrl = getImgPortrait(this.images).ifEmpty { getImgLandscape(this.images) }
        .relativizeUrl(baseUrl, baseUrlDoubleSlash),
    null,
)

/**
 * Metodo Mapper da ChannelsResponse a RaiMediaEntity per il canale indicato
 * @param [configurator] oggetto RaiMobileConfigurator
 */
fun ChannelsResponse.transformChannelItem(
    channelName: String,
    currentItem: OnAirItem?,
    cmpData: Triple<Boolean, String, String>,
    context: Context,
    adv: Boolean? = null,
    dfpLabel: String? = null,
    configurator: RaiMobileConfigurator?,
    geoLocalizationData: GeoLocalizationData,
    dfpUtils: DfpUtils,
    liveEscapedName: String,
    liveEscapedTypology: String,
    liveEscapedGenre: String,
    prTecnico: String,
    appVersion: String
): PlayerMetaDataHelper.RaiMediaEntity? {

    // The channel is found by a case-insensitive name match, and the first match wins. Without a
    // match, the mapper returns null before doing anything else.
    val chanel = this.channels?.firstOrNull {
        it?.channel.equals(
            channelName,
            true
        )
    } ?: return null

    var subtitles = mutableListOf<Subtitle>()
    chanel?.video?.subtitleList?.forEach {
        it?.let {
            val url = it.url
            val language = it.language
            if (!language.isNullOrEmpty() && !url.isNullOrEmpty()) {
                subtitles.add(
                    Subtitle(
                        url.relativizeUrl(
                            configurator?.baseUrl,
                            configurator?.baseUrlDoubleSlash
                        ), language
                    )
                )
            }
        }
    }
    if (subtitles.isEmpty() && !chanel?.video?.subtitles.isNullOrEmpty()) {
        subtitles.add(
            Subtitle(
                chanel?.video?.subtitles?.relativizeUrl(
                    configurator?.baseUrl,
                    configurator?.baseUrlDoubleSlash
                ).orEmpty(), "Italiano"
            )
        )
    }


    // Only the episode gets a resource label; the season is passed raw.
    val labelEpisode = if (!currentItem?.episode.isNullOrEmpty()) {
        context.getString(R.string.label_episode, currentItem?.episode)
    } else ""

    // An explicit adv argument overrides the channel's own flag, and null in both gives false.
    val advEnabled = (adv ?: chanel?.adv) == true

    val comscoreTime =
        getComscoreFormatDate(currentItem?.timePublished, currentItem?.datePublished)

    // When the on-air item has no trackInfo id, the channel's trackInfo is written into the
    // caller's OnAirItem, so later reads of that object see it.
    if (currentItem?.trackInfo?.id.isNullOrEmpty()) {
        currentItem?.trackInfo = chanel?.trackInfo
    }

    // Built after the fallback above, so it reflects the channel's trackInfo when the item had
    // none.
    val caldaLinTrackInfo =
        currentItem?.trackInfo?.mapToTrackInfo()?.transform(appVersion)

    // The path comes from the on-air item first, then from the channel when that is missing or
    // empty, and "" otherwise.
    var cleanPathId =
        currentItem?.pathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash)
    if (cleanPathId.isNullOrEmpty()) {
        cleanPathId = chanel?.pathId?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash) ?: ""
    }

    // Follows the same Dfp copy rule as the live video mapper: dfpTag is set only when dfpLabel is
    // given, and the result is null only when the channel has no dfp.
    var dfpLive: Dfp? = null
    if (dfpLabel != null) {
        dfpLive = chanel?.dfp?.copy(dfpChannel = liveEscapedName,
            dfpTag = dfpLabel,
            dfpTypologyList = liveEscapedTypology,
            dfpGenere = liveEscapedGenre)
    }

    if (dfpLive == null) {
        dfpLive = chanel?.dfp?.copy(dfpChannel = liveEscapedName,
            dfpTypologyList = liveEscapedTypology,
            dfpGenere = liveEscapedGenre)
    }

    // Uses the same country check and consent flag rule as the other mappers.
    val allowedRegions = configurator?.geoservice?.allowedRegions ?: arrayListOf()

    val checkCoutry = if (configurator?.baseUrl?.contains("dev") == false) {
        allowedRegions.contains(geoLocalizationData.country.lowercase().trim())
    } else {
        true
    }

    val finalFlag = cmpData.third == "1" && checkCoutry

    val cmpFlag = if (finalFlag) "1" else "0"

    // durationMsVideo is -1 when the on-air item has no duration.
    val dfpInputData = DfpInputData(
        adv = advEnabled,
        dfp = dfpLive,
        programInfo = null,
        durationMsVideo = currentItem?.duration?.hHmMsSToMilliSecons() ?: -1L,
        durationVideo = currentItem?.duration,
        specificChannelDfp = chanel?.weblink,
        cleanPathId = cleanPathId,
        planId = cmpData.first,
        tokenId = cmpData.second,
        ueFlag = cmpFlag,
        context = context,
        appVersionName = "7.1.3",
        prTecnico = prTecnico
    )

    // The stream goes through mediapolisUrlLive rather than contentUrl. LOW_LATENCY is chosen when
    // the low-latency url is non-empty and DVR otherwise, and the regular url is passed in both
    // cases. nameWithSeasonAndEpisode holds the channel name, and caldaLinChannelTrackInfo is
    // built from the channel's own trackInfo.
    return PlayerMetaDataHelper.RaiMediaEntity(
        channel = channelName,
        id = currentItem?.id ?: chanel?.id ?: "",
        cleanPathId = cleanPathId,
        pathId = currentItem?.pathId,
        null,
        null,
        contentUrl = null,
        mediapolisUrlLive = AnalyticsMetaDataInterface.MediapolisLive(
            chanel?.video?.contentUrl,
            chanel?.videoLowLatency?.contentUrl,
            if (!chanel?.videoLowLatency?.contentUrl.isNullOrEmpty()) LiveSourceType.LOW_LATENCY else LiveSourceType.DVR
        ),
        dfpData = dfpUtils.getDfpData(configurator, MetaDataType.TYPE_LIVE_TV, dfpInputData),
        null,
        subTitlesArray = subtitles,
        type = MetaDataType.TYPE_LIVE_TV,
        imgLandscape = currentItem?.image?.relativizeUrl(
            configurator?.baseUrl,
            configurator?.baseUrlDoubleSlash
        ) ?: "",
        imgPortraitMobile = currentItem?.image?.relativizeUrl(
            configurator?.baseUrl,
            configurator?.baseUrlDoubleSlash
        ) ?: "",
        name = currentItem?.name?.unescapeHtmlAndDecodeUTF8(),
        nameWithSeasonAndEpisode = chanel?.name ?: "",
        timePublished = currentItem?.timePublished ?: "",
        restartTime = currentItem?.restartTime ?: "",
        comscoreFormatName = comscoreTime.first,
        durationMilliSeconds = currentItem?.duration?.hHmMsSToMilliSecons() ?: 0L,
        durationSec = currentItem?.duration?.getDurationSec() ?: 0L,
        durationDescription = currentItem?.duration ?: "",
        totalTimeViewedMilliSeconds = 0,
        timeViewedMilliSeconds = 0,
        datePublished = currentItem?.datePublished ?: "",
        comscoreFormatDate = comscoreTime.second,
        episode = labelEpisode,
        season = currentItem?.season,
        null,
        null,
        null,
        nameParentProg = currentItem?.program?.name?.unescapeHtmlAndDecodeUTF8() ?: "",
        null,
        null,
        form = "",
        null,
        description = currentItem?.description?.unescapeHtmlAndDecodeUTF8() ?: "",
        cleanPathIdParentProg = currentItem?.program?.pathId?.relativizeUrl(
            configurator?.baseUrl,
            configurator?.baseUrlDoubleSlash
        ) ?: "",
        label = "",
        minutesDuration = currentItem?.durationInMinutes,
        null,
        caldaLinTrackInfo = caldaLinTrackInfo,
        null,
        null,
        null,
        publicStage = false,
        loginRequired = false,
        imgUrl = chanel?.transparentIcon?.relativizeUrl(configurator?.baseUrl, configurator?.baseUrlDoubleSlash)
            ?: "",
        editor = null,
        alternativeStreamsUrl = currentItem?.alternativeStreams,
        statisticsUrl = currentItem?.serviceUrlList.getStatsUrl(),
        null,
        caldaLinChannelTrackInfo = chanel?.trackInfo?.mapToTrackInfo().transform(appVersion),
        dfp = dfpLive
    )
}
