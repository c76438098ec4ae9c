package it.evrinex.analytics

/** Which stream of a live channel plays: the one that can go back (DVR) or the low-latency one. */
enum class LiveSourceType {
    DVR, LOW_LATENCY
}
