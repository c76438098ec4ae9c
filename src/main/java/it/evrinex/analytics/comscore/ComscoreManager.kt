package it.evrinex.analytics.comscore

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.comscore.streaming.PlaybackSession
import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.zenvotor.models.AdEvent
import it.evrinex.R

/** The Comscore audience measurement: started at launch when active, with the Auditel channel ids. */
object ComscoreManager {
    private var active = false
    private var auditelChannelIds: Map<String, String> = emptyMap()

    fun activeComscore(active: Boolean) {
        this.active = active
    }

    /** Starts Comscore for [appName] with the publisher id of the settings. */
    fun init(context: Context, appName: String) {
        if (!active) return
        val publisher = PublisherConfiguration.Builder()
            .publisherId(context.getString(R.string.comscore_publisher_id))
            .build()
        Analytics.getConfiguration().apply {
            addClient(publisher)
            setApplicationName(appName)
        }
        Analytics.start(context.applicationContext)
    }

    fun setAuditelChannelId(ids: Map<String, String>) {
        auditelChannelIds = ids
    }

    fun getAuditelChannelId(channel: String?): String = auditelChannelIds[channel].orEmpty()

    /** The stream measured now (an ad while one plays); null when none is. */
    var playbackSession: PlaybackSession? = null
        private set

    /** An ad starts: a stream of the ad's labels (kind, id, length, content it belongs to) is measured. */
    fun sendADVPlay(
        contentEnded: Boolean,
        item: AnalyticsMetaDataInterface.RaiMediaEntity?,
        adType: StreamSubType,
        streamId: String,
        position: Long?,
        duration: Long?,
        adEvent: AdEvent
    ) {
        if (!active) return
        playbackSession = PlaybackSession().apply {
            setAsset(mapOf(
                "ns_st_ci" to streamId, "ns_st_ad" to adType.name, "ns_st_cl" to "${adEvent.duration * 1000}",
                "ns_st_ami" to adEvent.universalAdId?.idValue.orEmpty(), "ns_st_ep" to item?.pathId.orEmpty(),
                "ns_st_pe" to "$contentEnded", "ns_st_po" to "${position ?: 0}", "ns_st_cd" to "${duration ?: 0}"
            ))
        }
    }

    /** The stream measured now ends. */
    fun comscoreEnd() {
        playbackSession = null
    }

    /** The measurement of the content and its ads ends. */
    fun endSession() {
        playbackSession = null
    }
}
