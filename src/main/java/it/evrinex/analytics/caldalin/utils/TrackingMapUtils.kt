package it.evrinex.analytics.caldalin.utils

import it.evrinex.analytics.AnalyticsMetaDataInterface

/** Puts [value] under [key] when it has text. */
fun MutableMap<Int, String>.putNotEmpty(key: Int, value: String?) {
    if (!value.isNullOrEmpty()) this[key] = value
}

/** Puts [value] under [key] when it has text and the key holds nothing yet. */
fun MutableMap<Int, String>.putNewNotEmpty(key: Int, value: String?) {
    if (!value.isNullOrEmpty() && this[key].isNullOrEmpty()) this[key] = value
}

/** The media name of [item]: channel (2), program or title (4) and episode (7), joined by "|". */
fun Map<Int, String>.extractName(item: AnalyticsMetaDataInterface.RaiMediaEntity): String =
    listOfNotNull(this[2], this[4] ?: item.title, this[7])
        .filter { it.isNotEmpty() }
        .joinToString("|")
        .ifEmpty { item.pathId ?: "noname" }
        .lowercase()

/** The page ("p") of a media hit: its platform (1) and the content's path. */
fun Map<Int, String>.buildP(pathId: String): String =
    listOfNotNull(this[1], pathId.trim('/')).joinToString("/")

/** True when two ad hits name the same ad (its type and group index). */
fun Pair<String, Int>.same(other: Pair<String, Int>?) = other != null && first == other.first && second == other.second
