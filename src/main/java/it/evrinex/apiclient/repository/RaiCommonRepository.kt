package it.evrinex.apiclient.repository

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.ChannelsResponse
import it.evrinex.user_services.data.source.BaseRemoteDataSource

/**
 * What every app's repository gives: the live channels (all of them, and those of the TV guide);
 * and the settings shared by the services: the user agent, the server clock difference and the
 * values the configuration sets at start-up.
 */
abstract class RaiCommonRepository : BaseRemoteDataSource() {

    abstract suspend fun getChannels(): WrapperResponse<ChannelsResponse>

    abstract suspend fun getTvGuideChannels(): WrapperResponse<ChannelsResponse>

    companion object {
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
}
