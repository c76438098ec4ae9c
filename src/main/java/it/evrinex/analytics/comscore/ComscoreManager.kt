package it.evrinex.analytics.comscore

import android.content.Context
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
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
}
