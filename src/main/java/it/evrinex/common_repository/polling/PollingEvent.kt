/*
 * Defines the closed set of messages sent over the polling bus, so a when over PollingEvent can be
 * exhaustive.
 */
package it.evrinex.common_repository.polling

import it.evrinex.common_repository.domain.model.Event

sealed class PollingEvent {
    /**
     * The base URL fields default to empty strings, so a StartTimer can be sent with only an
     * interval in seconds.
     */
    data class StartTimer(
        val secondsInterval: Int,
        val baseUrl: String  = "",
        val baseUrlWithSlashes: String  = ""
    ) : PollingEvent()
    object StopTimer : PollingEvent()
    data class ScheduleChangeProgram(
        val channelName: String,
        val newEvent: Event,
        val newProgressPerc: Int
    ) : PollingEvent() {
        override fun toString(): String = "ScheduleChangeProgram(channelName='$channelName', newEvent=$newEvent, newProgressPerc=$newProgressPerc)"
    }
    data class ScheduleChangeProgress(
        val channelName: String,
        val newProgressPerc: Int
    ) : PollingEvent()
    data class RequestChangeProgramm(
        val channelName: String
    ) : PollingEvent()
}
