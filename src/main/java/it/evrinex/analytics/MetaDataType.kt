package it.evrinex.analytics

/** What the player plays: a video on demand (streamed or downloaded) or a live channel. */
enum class MetaDataType {
    TYPE_VOD, TYPE_VOD_OFFLINE, TYPE_LIVE_TV
}
