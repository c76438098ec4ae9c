package it.evrinex.core

import com.google.android.exoplayer2.ExoPlayer

/** The player that plays now, which the trackers read positions and volume from. */
class PlayerStatus(var exoPlayer: ExoPlayer? = null)
