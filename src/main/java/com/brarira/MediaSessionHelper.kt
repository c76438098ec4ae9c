/*
 * Keeps at most one MediaSessionCompat for the process, behind the companion's single instance.
 * createMediaSession must run first: before it, and after release, the state and metadata setters
 * do nothing because the session is null. Each new session is made active and sends transport
 * controls to the given callback. setPlayerState and setMetaData then push playback state and item
 * details to it.
 */
package com.brarira

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat

/**
 * The app's one media session: media buttons and remote controls reach the player through its
 * callback, and it shows the player's state and the item's metadata.
 */
class MediaSessionHelper private constructor() {

    var mediaSession: MediaSessionCompat? = null
        private set

    fun createMediaSession(context: Context, callback: MediaSessionCompat.Callback) {
        // The earlier session is released first, so it does not stay active with the old callback.
        mediaSession?.release()
        mediaSession = MediaSessionCompat(context, TAG).apply {
            setCallback(callback)
            isActive = true
        }
    }

    fun setPlayerState(state: Int, position: Long) {
        mediaSession?.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(ACTIONS)
                .setState(state, position, if (state == PlaybackStateCompat.STATE_PLAYING) 1f else 0f)
                .build()
        )
    }

    fun setMetaData(item: MetaDataItem, duration: Long) {
        mediaSession?.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, item.program)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, item.image)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
                .build()
        )
    }

    fun release() {
        mediaSession?.release()
        mediaSession = null
    }

    companion object {
        private const val TAG = "BrariraMediaSession"
        /**
         * The same actions are offered in every state, e.g. seek while paused.
         */
        private const val ACTIONS = PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_REWIND or PlaybackStateCompat.ACTION_FAST_FORWARD

        private val instance = MediaSessionHelper()

        fun instance(): MediaSessionHelper = instance
    }
}
