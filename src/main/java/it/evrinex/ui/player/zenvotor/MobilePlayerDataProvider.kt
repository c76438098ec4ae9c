/*
 * Extends the player data provider so callers can rebuild the media source, optionally showing
 * loading.
 */
package it.evrinex.ui.player.zenvotor

import com.google.android.exoplayer2.source.MediaSource

import it.evrinex.zenvotor_core.PlayerDataProvider

interface MobilePlayerDataProvider : PlayerDataProvider {
    fun refreshMediaSource(showLoading: Boolean = false): MediaSource?
}
