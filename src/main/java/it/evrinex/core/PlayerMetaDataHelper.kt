package it.evrinex.core

import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.MetaDataType
import it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo
import it.evrinex.apiclient.model.entities.DetailItem
import it.evrinex.apiclient.model.response.Dfp

/**
 * Content data event keys; each value must stay distinct.
 */
const val PLAYER_DATA_NEXT_CONTENT_READY = "player_data_next_data_ready"

const val CC_DATA_NEXT_CONTENT_LOADED = "cc_data_next_content_loaded"

const val PLAYER_DATA_NEW_CONTENT = "player_data_new_content"

/**
 * What the player plays now (one helper for the app), with the live and advertising timings the
 * ad addresses use.
 */
class PlayerMetaDataHelper private constructor() {

    @get:JvmName("currentItemValue")
    var currentItem: RaiMediaEntity? = null

    fun getCurrentItem(): RaiMediaEntity? = currentItem

    /**
     * A played item as the player and its trackers read it (built by ui.player.mapper from the
     * content's document; the slots the documents never fill stay null).
     */
    class RaiMediaEntity(
        val channel: String?,
        val id: String?,
        val cleanPathId: String?,
        override val pathId: String?,
        val subtitle: String?,
        val imgPortrait: String?,
        val contentUrl: String?,
        val mediapolisUrlLive: AnalyticsMetaDataInterface.MediapolisLive?,
        val dfpData: String?,
        val highlights: List<String>?,
        val subTitlesArray: List<Subtitle>?,
        override val type: MetaDataType?,
        val imgLandscape: String?,
        val imgPortraitMobile: String?,
        val name: String?,
        val nameWithSeasonAndEpisode: String?,
        override val timePublished: String?,
        val restartTime: String?,
        val comscoreFormatName: String?,
        val durationMilliSeconds: Long,
        override val durationSec: Long?,
        val durationDescription: String?,
        val totalTimeViewedMilliSeconds: Long,
        val timeViewedMilliSeconds: Long,
        override val datePublished: String?,
        val comscoreFormatDate: String?,
        val episode: String?,
        override val season: String?,
        val durationMs: Long?,
        val infoProgName: String?,
        val typology: String?,
        val nameParentProg: String?,
        val pathIdParentProg: String?,
        val infoProgId: String?,
        val form: String?,
        val forma: String?,
        val description: String?,
        val cleanPathIdParentProg: String?,
        override val label: String?,
        val minutesDuration: String?,
        val rating: String?,
        override val caldaLinTrackInfo: CaldaLinTrackInfo?,
        val videoFactor: Double?,
        val programPathId: String?,
        val programId: String?,
        val publicStage: Boolean,
        val loginRequired: Boolean?,
        val imgUrl: String?,
        val editor: String?,
        val alternativeStreamsUrl: String? = null,
        val statisticsUrl: String? = null,
        /** The stream the media service resolved for the item (set once resolved). */
        var mediapolisItem: MediapolisItem? = null,
        override val caldaLinChannelTrackInfo: CaldaLinTrackInfo? = null,
        val dfp: Dfp? = null,
        val eventDetailsList: List<DetailItem?>? = null,
        override val isAlternativeCamera: Boolean = false
    ) : AnalyticsMetaDataInterface.RaiMediaEntity(
        type, pathId, name, label, season, durationSec, datePublished, timePublished,
        isAlternativeCamera, caldaLinTrackInfo, caldaLinChannelTrackInfo
    ) {
        /** Where playback starts (ms): where the user left the item. */
        val initialStartTimeInMillis: Long = timeViewedMilliSeconds.coerceAtLeast(0)

        /** Where playback goes on from (ms) when the content comes back after an ad break. */
        var startTimeInMillis: Long = initialStartTimeInMillis

        /** Whether the content or an ad plays now. */
        var currentPlayedVideoTypology = AnalyticsMetaDataInterface.VideoTypology.MAIN

        val durationLabel: String get() = durationDescription.orEmpty()

        /** True when the resolved stream is protected and needs a DRM licence. */
        fun needsLicense(): Boolean = !mediapolisItem?.licenseUrl.isNullOrEmpty()
    }

    /** The stream the media service resolved for an item, with its length in milliseconds and the licence server of a protected one. */
    data class MediapolisItem(val url: String?, val duration: Long?, val licenseUrl: String? = null)

    companion object {
        private val instance = PlayerMetaDataHelper()
        private var lastLiveTime = 0L
        private var dfpGraceTimeInMillis = 60_000L

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun getLastLiveTime() = lastLiveTime

        @JvmStatic
        fun setLastLiveTime(time: Long) {
            lastLiveTime = time
        }

        @JvmStatic
        fun getDfpGraceTimeInMillis() = dfpGraceTimeInMillis

        @JvmStatic
        fun setDfpGraceTimeInMillis(time: Long) {
            dfpGraceTimeInMillis = time
        }
    }
}
