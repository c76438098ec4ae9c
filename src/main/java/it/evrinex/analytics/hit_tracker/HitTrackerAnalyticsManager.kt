package it.evrinex.analytics.hit_tracker

import it.evrinex.hit_tracker.utils.HitTrackerConfig

/** The hit tracker, as the configuration sets it up at start-up. */
class HitTrackerAnalyticsManager {
    var enabled = false
        private set
    var config: HitTrackerConfig? = null
        private set

    fun init(enabled: Boolean, config: HitTrackerConfig) {
        this.enabled = enabled
        this.config = config
    }
}
