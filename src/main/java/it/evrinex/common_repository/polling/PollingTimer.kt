/*
 * Publishes per-channel schedule updates on a timer that the polling event bus starts and stops.
 * On each tick it walks the in-memory light schedule. For every channel it either reports the
 * progress of the cached current event or looks up the on-air event and announces it as a change.
 * The cached map comes from setCurrentItem and is refreshed after each change, with reads and
 * writes locked on this instance. Both senders publish nothing once isStarted is false.
 */
package it.evrinex.common_repository.polling

import android.util.Log
import it.evrinex.common_repository.data.mapper.mapToDomain
import it.evrinex.common_repository.data.source.InMemoryDataSource
import it.evrinex.common_repository.domain.model.Event
import it.evrinex.common_repository.domain.model.calculateCurrentProgress
import it.evrinex.common_repository.domain.model.calculateOnAirEvent
import it.evrinex.common_repository.domain.model.isCurrentEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PollingTimer(
    private val eventBus: PollingEventBus,
    private val inMemoryDataSource: InMemoryDataSource
) {
    private var scope = CoroutineScope(Dispatchers.Default)
    private var secondInterval = 0
    private var isStarted = false
    private var currentPrograms: HashMap<String, Event>? = null
    private var baseUrl = ""
    private var baseUrlWithSlashes = ""

    /**
     * The collector runs in the scope made at construction. Because start replaces scope, a later
     * stop cancels only the polling loop and commands keep arriving.
     */
    init {
        eventBus.pollingEvent
            .onEach { event ->
                handleEvent(event)
            }
            .launchIn(scope)
    }

    fun setCurrentItem(map: HashMap<String, Event>) {
        this.currentPrograms = map
    }

    private fun handleEvent(event: PollingEvent) {
        when(event) {
            is PollingEvent.StartTimer -> {
                start(event.secondsInterval, event.baseUrl, event.baseUrlWithSlashes)
            }
            is PollingEvent.StopTimer -> {
                stop()
            }
            is PollingEvent.RequestChangeProgramm -> {
                sendChangeProgram(event.channelName)
            }
            else -> {}
        }
    }

    private fun start(secondInterval: Int, baseUrl : String = "", baseUrlWithSlashes : String = "") {
        // A repeated StartTimer while running is ignored, so its interval and URLs are not
        // applied.
        if (isStarted) return
        isStarted = true
        this.secondInterval = secondInterval
        this.baseUrl = baseUrl
        this.baseUrlWithSlashes = baseUrlWithSlashes
        Log.d("PollingTimer", "-------------------------> Start Timer: interval ${this.secondInterval} seconds")
        scope = CoroutineScope(Dispatchers.Default)
        // For example, 30 seconds gives 30000 ms, and the first check happens after one full
        // interval rather than at once.
        val intervalMillis = TimeUnit.SECONDS.toMillis(secondInterval.toLong())
        scope.launch {
            while (isStarted) {
                delay(intervalMillis)
                calculateChangeProgramOrSendProgress()
            }
        }
    }

    private fun calculateChangeProgramOrSendProgress() {
        inMemoryDataSource.getLightSchedule()?.onEach { light ->
            synchronized(this@PollingTimer) { currentPrograms?.get(light.channel) }.let { event ->
                if (event != null && isCurrentEvent(event)) {
                    sendNewProgress(light.channel, event)
                } else {
                    sendChangeProgram(light.channel)
                }
            }
        }
    }

    private fun sendNewProgress(channel: String, currentEvent: Event) {
        // Each send runs in its own new scope, not scope, so stop does not cancel it. That is why
        // isStarted is checked again inside.
        CoroutineScope(Dispatchers.Default).launch {
            val progress: Int = calculateCurrentProgress(currentEvent)
            // check if isStarted is true, because that value can be updated before this callback is launched
            if (!isStarted) return@launch
            eventBus.invokeEvent(PollingEvent.ScheduleChangeProgress(channel, progress))
            Log.d("PollingTimer", "-------------------------> Change progress ${channel}: ${currentEvent.programName} - progress: $progress")
        }
    }

    private fun sendChangeProgram(channel: String) {
        CoroutineScope(Dispatchers.Default).launch {
            // A channel missing from the schedule yields an empty list. If no on-air event is
            // found, nothing is published and the cache is left unchanged.
            val newEvent = (inMemoryDataSource.getLightSchedule()
                ?.map { it.mapToDomain(baseUrl, baseUrlWithSlashes) }
                ?.find { it.channel == channel }?.events ?: emptyList()).calculateOnAirEvent() ?: return@launch
            // check if isStarted is true, because that value can be updated before this callback is launched
            if (!isStarted) return@launch
            eventBus.invokeEvent(PollingEvent.ScheduleChangeProgram(channel, newEvent, calculateCurrentProgress(newEvent)))
            // Caching the new event lets the next tick report progress for it instead of
            // announcing the change again.
            synchronized(this@PollingTimer) { currentPrograms?.set(channel, newEvent) }
            Log.d("PollingTimer", "-------------------------> Change Program ${channel}: $newEvent")
        }
    }

    private fun stop() {
        if (!isStarted) return
        isStarted = false
        Log.d("PollingTimer", "-------------------------> Stop Timer")
        scope.cancel()
    }

    private fun restart() {
        stop()
        // Only the interval is passed, so both URLs fall back to empty strings.
        start(secondInterval)
    }
}
