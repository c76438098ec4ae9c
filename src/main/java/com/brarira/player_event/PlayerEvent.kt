/*
 * Signals without data are objects, and events that carry a value are data classes. Because the
 * class is sealed, a when used as an expression over it must list every case, so adding an event
 * stops such whens from compiling until they handle it.
 */
package com.brarira.player_event

import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Tracks

/**
 * What the player reports on the PlayerEventBus.
 */
sealed class PlayerEvent {
    object OnPrepared : PlayerEvent()
    object OnReady : PlayerEvent()
    object OnRelease : PlayerEvent()
    object Buffering : PlayerEvent()
    object BufferingEnd : PlayerEvent()
    object Ended : PlayerEvent()
    object PositionInfo : PlayerEvent()
    object LivePositionInfo : PlayerEvent()
    data class OnIsPlayingChanged(val isPlaying: Boolean) : PlayerEvent()
    data class OnSeek(val position: Long) : PlayerEvent()
    data class OnPlayerError(val error: PlaybackException) : PlayerEvent()
    data class OnTrackChanged(val tracks: Tracks) : PlayerEvent()
    data class OnMetadataChanged(val mediaMetadata: MediaMetadata) : PlayerEvent()
}
