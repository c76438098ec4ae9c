package it.evrinex.analytics.caldalin.model

/** Which hits a tracker sends on Android: any at all, pages, VOD and live media, clicks. */
data class Android(
    val active: Boolean,
    val page: Boolean,
    val mwVod: Boolean,
    val mwLive: Boolean,
    val click: Boolean
)
