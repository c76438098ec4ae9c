package com.brarira.player_event

import com.google.android.exoplayer2.DefaultLoadControl

/**
 * The player's default load control that also tells the bus when the player is prepared and
 * released.
 */
class LoadControlDispatcher(private val playerEventBus: PlayerEventBus) : DefaultLoadControl() {

    override fun onPrepared() {
        super.onPrepared()
        playerEventBus.sendEvent(PlayerEvent.OnPrepared)
    }

    override fun onReleased() {
        super.onReleased()
        playerEventBus.sendEvent(PlayerEvent.OnRelease)
    }
}
