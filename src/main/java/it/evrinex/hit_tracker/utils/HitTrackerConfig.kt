package it.evrinex.hit_tracker.utils

/** The hit service's address with the static parameters of each hit. */
data class HitTrackerConfig(val endpoint: String, val staticParams: StaticParams)

data class StaticParams(val domain: String, val namespace: String, val source: String)
