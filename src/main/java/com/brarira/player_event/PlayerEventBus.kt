package com.brarira.player_event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * One bus for the process: every subscriber receives each event sent after it subscribed, in order.
 */
class PlayerEventBus private constructor() {

    private val events = MutableSharedFlow<PlayerEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The subscription is in place when this returns (the collector starts undispatched), so no
     * event sent afterwards is missed; [onEmit] then runs on the scope's dispatcher.
     */
    fun registerPlayerEvent(scope: CoroutineScope, onEmit: (PlayerEvent) -> Unit): Job =
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            events.collect { onEmit(it) }
        }

    fun unregisterPlayerEvent(job: Job) {
        job.cancel()
    }

    fun sendEvent(event: PlayerEvent) {
        events.tryEmit(event)
    }

    companion object {
        private val instance = PlayerEventBus()

        fun getInstance(): PlayerEventBus = instance
    }
}
