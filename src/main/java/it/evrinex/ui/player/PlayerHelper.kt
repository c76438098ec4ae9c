package it.evrinex.ui.player

import com.google.android.exoplayer2.MediaItem
import tv.zenvotor.smartclientcore.interfaces.ContentSource

/** The player's media items and the ad SDK's content source (its offset in seconds). */
object PlayerHelper {

    fun getMediaItem(url: String?): MediaItem = MediaItem.fromUri(url.orEmpty())

    fun getContentSource(url: String, startTimeInMs: Long): ContentSource =
        ContentSource(url = url, offset = startTimeInMs / 1000.0)
}
