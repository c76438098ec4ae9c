package it.evrinex.analytics.models

/** What a page event reports. */
enum class PageAction { DEFAULT }

/** What a media event reports. */
enum class MediaAction { START_VOD }
