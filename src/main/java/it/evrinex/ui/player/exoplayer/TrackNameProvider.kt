package it.evrinex.ui.player.exoplayer

/** The names of the player's tracks (ExoPlayer's own). */
typealias TrackNameProvider = com.google.android.exoplayer2.ui.DefaultTrackNameProvider
