package it.evrinex.analytics

import it.evrinex.analytics.caldalin.model.CaldaLinTrackInfo

/**
 * What the trackers read of the item the player plays.
 */
interface AnalyticsMetaDataInterface {

    /** A played item: its kind, path, titles and the track info of it and of its channel. */
    open class RaiMediaEntity(
        open val type: MetaDataType?,
        open val pathId: String?,
        open val title: String?,
        open val label: String?,
        open val season: String?,
        open val durationSec: Long?,
        open val datePublished: String?,
        open val timePublished: String?,
        open val isAlternativeCamera: Boolean,
        open val caldaLinTrackInfo: CaldaLinTrackInfo?,
        open val caldaLinChannelTrackInfo: CaldaLinTrackInfo?
    )

    /** A live channel's streams: the main one, the low-latency one and which of them plays. */
    data class MediapolisLive(val url: String?, val lowLatencyUrl: String?, val sourceType: LiveSourceType)

    /** What the player plays now: the content or an ad. */
    enum class VideoTypology { MAIN, ADV }
}
