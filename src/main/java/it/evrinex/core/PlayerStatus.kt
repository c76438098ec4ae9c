package it.evrinex.core

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The player that plays now, which the trackers read positions and volume from, with its playback
 * states (followed from the player it is given) and whether an ad plays.
 */
class PlayerStatus(exoPlayer: ExoPlayer? = null) {

    private val states = MutableStateFlow(Player.STATE_IDLE)
    private val listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            lastPlaybackState = playbackState
            states.value = playbackState
        }
    }

    var exoPlayer: ExoPlayer? = null
        set(value) {
            field?.removeListener(listener)
            field = value
            value?.addListener(listener)
        }

    init {
        this.exoPlayer = exoPlayer
    }

    @get:JvmName("isPlayingAdValue")
    var isPlayingAd = false

    fun isPlayingAd() = isPlayingAd

    var lastPlaybackState = Player.STATE_IDLE
        private set

    val playerStates: StateFlow<Int> = states
}
