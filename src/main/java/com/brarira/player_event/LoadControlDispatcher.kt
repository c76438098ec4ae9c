package com.brarira.player_event

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

/**
 * The player's default load control that also tells the bus when the player is prepared and
 * released.
 */
class LoadControlDispatcher(
    private val playerEventBus: PlayerEventBus,
    private val loadControl: LoadControl = DefaultLoadControl()
) : LoadControl by loadControl {

    override fun onPrepared() {
        loadControl.onPrepared()
        playerEventBus.sendEvent(PlayerEvent.OnPrepared)
    }

    override fun onReleased() {
        loadControl.onReleased()
        playerEventBus.sendEvent(PlayerEvent.OnRelease)
    }
}
