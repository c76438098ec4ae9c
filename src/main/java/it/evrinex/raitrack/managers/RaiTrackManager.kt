package it.evrinex.raitrack.managers

/**
 * The play tracker, as the configuration sets it up at start-up: whether it runs and the addresses
 * of its hits, sequences and buffering reports (its hits come with the player).
 */
class RaiTrackManager {
    var enabled = false
        private set
    var urls: List<String> = emptyList()
        private set

    fun init(enabled: Boolean, url: String, urlSequence: String, urlBuffer: String, trackUrl: String) {
        this.enabled = enabled
        urls = listOf(url, urlSequence, urlBuffer, trackUrl)
    }
}
