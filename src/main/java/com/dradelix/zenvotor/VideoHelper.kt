/*
 * Builds the Media3 item and the ad core's content source from one content URL.
 */
package com.dradelix.zenvotor

import androidx.media3.common.MediaItem

import tv.zenvotor.smartclientcore.interfaces.ContentSource

class VideoHelper {
    companion object {
        fun getMediaItem(url: String): MediaItem {
            val item =
                MediaItem.Builder()
                    .setUri(url)
                    .build()
            return item
        }

        fun getContentSource(url: String, positionInMilliseconds : Long): ContentSource {
            // Milliseconds become seconds as a Double, for example 1500 ms becomes 1.5.
            return ContentSource(url, positionInMilliseconds.toDouble() / 1_000)
        }
    }
}
