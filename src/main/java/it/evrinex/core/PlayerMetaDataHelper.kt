package it.evrinex.core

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

    /** A played item as the player's trackers read it. */
    class RaiMediaEntity(
        type: it.evrinex.analytics.MetaDataType?,
        pathId: String?,
        title: String? = null,
        label: String? = null,
        season: String? = null,
        durationSec: Long? = null,
        datePublished: String? = null,
        timePublished: String? = null,
        isAlternativeCamera: Boolean = false,
        caldaLinTrackInfo: it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo? = null,
        caldaLinChannelTrackInfo: it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo? = null,
        val mediapolisItem: MediapolisItem? = null,
        val startTimeInMillis: Long = 0L,
        val durationLabel: String = ""
    ) : it.evrinex.analytics.AnalyticsMetaDataInterface.RaiMediaEntity(
        type, pathId, title, label, season, durationSec, datePublished, timePublished,
        isAlternativeCamera, caldaLinTrackInfo, caldaLinChannelTrackInfo
    )

    /** The stream the media service resolved for an item, with its length in milliseconds. */
    data class MediapolisItem(val url: String?, val duration: Long?)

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
