package it.evrinex.apiclient.repository

/**
 * Settings shared by the services: the user agent, the server clock difference and the values the
 * configuration sets at start-up.
 */
object RaiCommonRepository {
    var defaultUserAgent: String = "DradeLix"

    /** Milliseconds between the server clock and this device's; -1 while the device clock is used. */
    var localDeltaTime: Long = -1L

    var isEnvironmentProd: Boolean = true
        private set

    var suggestionDelay: Long = 1000
        private set

    fun setEnvironmentProd(prod: Boolean) {
        isEnvironmentProd = prod
    }

    fun setSuggestionDelay(delayMillis: Long) {
        suggestionDelay = delayMillis
    }
}
