package it.evrinex.ui.player.playerinterface

import com.google.android.exoplayer2.Format

/** A track the user can pick (a quality, audio or subtitle language), with the player's data. */
data class Track<T>(val label: String, val trackInfo: T, var isSelected: Boolean)

/** Where ExoPlayer holds a track: its format, group and index. */
data class ExoPlayerTrack(val format: Format, val groupIndex: Int, val trackIndex: Int)
