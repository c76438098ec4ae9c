/*
 * Broadcasts PollingEvent values to every collector of pollingEvent; with no replay or buffer,
 * events emitted while no one collects are lost.
 */
package it.evrinex.common_repository.polling

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class PollingEventBus {
    private val _pollingEvent = MutableSharedFlow<PollingEvent>()
    val pollingEvent: SharedFlow<PollingEvent> = _pollingEvent.asSharedFlow()
    /**
     * Suspends until each current collector has taken the event.
     */
    suspend fun invokeEvent(pollingEvent: PollingEvent){
        _pollingEvent.emit(pollingEvent)
    }
}
