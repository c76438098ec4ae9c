/*
 * Adapts an ExoPlayer and its View to the FacadeBase interface of the smart client core: it
 * answers the core's queries about time, size, state and content, and it forwards playback
 * commands to the player. Listener callbacks are stored in the eventMap supplied by the caller,
 * keyed by player event, so whoever owns that map is the one who fires them. Content handoff goes
 * through lockContent. It captures the current URL and position, announces them to React Native
 * JavaScript as a release request, and keeps them in contentSource, where getCurrentContentSource
 * reads them.
 */
package com.dradelix.zenvotor

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError

class MainFacade(
    private val player: ExoPlayer,
    private val view: View,
    private val eventMap: MutableMap<PLAYER_EVENT_MAP, () -> Unit>,
    private val reactContext: ReactApplicationContext
) : FacadeBase {

    /**
     * Starts as an empty URL at position zero. Only lockContent changes it here, but its public
     * setter also lets outside code assign it.
     */
    var contentSource: ContentSource = ContentSource("", 0.0)
    private var friendlyObstructions: List<FriendlyObstruction> = listOf()

    /**
     * Emits through the React Native device event emitter under the enum's eventName string, so
     * JavaScript listeners must subscribe to that exact name.
     */
    private fun sendEvent(eventName: ZenvotorFacadeEvent, params: Any?) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName.eventName, params)
    }

    override fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        // The map holds one callback per event, so registering again for the same event replaces
        // the earlier callback.
        eventMap[event] = callback
    }

    override fun getCurrentContentSource(): ContentSource {
        return contentSource
    }

    override fun getCurrentTime(): Double {
        // ExoPlayer positions are in milliseconds; for example, 12500 ms is reported as 12.5
        // seconds.
        return player.currentPosition.toDouble() / 1000
    }

    override fun getDuration(): Double {
        // While the duration is unknown, ExoPlayer returns C.TIME_UNSET, and NaN is reported
        // instead.
        val duration = player.duration
        if (duration == C.TIME_UNSET) {
            return Double.NaN
        }
        return duration.toDouble() / 1000
    }

    override fun getEnvironmentVars(adBreakType: String): EnvironmentVars {
        return EnvironmentVars()
    }

    override fun getError(): MediaError {
        TODO("Not yet implemented")
    }

    override fun getPlayerElement(): View {
        return view
    }

    override fun getPlayerSize(): ElementSize {
        return ElementSize(
            Rect(0, 0, view.width, view.height),
            "normal"
        )
    }

    override fun getVolume(): Double {
        return 1.0
    }

    override fun getViewportSize(): ElementSize {
        // Reads the system resources, so this is the full display size in pixels rather than the
        // size of the window or of the player view.
        val displayMetrics = Resources.getSystem().displayMetrics
        return ElementSize(
            Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels),
            "normal"
        )
    }

    override fun handshakeVersion(apiFacade: String): String {
        return "3.2"
    }

    override fun getFriendlyObstructions(): Array<FriendlyObstruction> {
        return friendlyObstructions.toTypedArray()
    }

    fun setFriendlyObstructions(list: List<FriendlyObstruction>) {
        friendlyObstructions = list
    }

    override fun isMuted(): Boolean {
        // Only a player volume of exactly 0 counts as muted.
        return player.volume == 0f
    }

    override fun isPaused(): Boolean {
        // isPlaying is also false while buffering, idle or ended, so all of those states read as
        // paused here.
        return !player.isPlaying
    }

    override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean {
        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .build()
        // Playback of the old item is stopped before the new item is set and prepared, so the
        // player buffers again for the new URL.
        player.stop()
        player.removeMediaItem(0)
        player.setMediaItem(mediaItem)
        player.prepare()
        // Without autoPlay, playWhenReady keeps its previous value, so a player that was already
        // set to play will still start once ready.
        if (autoPlay) {
            player.playWhenReady = true
        }
        player.seekTo(0)
        return true
    }

    override suspend fun lockContent(): ContentSource {
        // The URL comes from the local configuration of the current media item, which holds the
        // URI that load passed in.
        val currentUrl = player.currentMediaItem?.localConfiguration?.uri.toString()
        val currentTime = getCurrentTime()
        val params = Arguments.createMap().apply {
            putString("url", currentUrl)
            putDouble("from", currentTime)
        }
        // JavaScript receives the map {url, from}, with from in seconds, as a request to release
        // the content.
        sendEvent(
            ZenvotorFacadeEvent.ZENVOTOR_REQUEST_RELEASE,
            params
        )
        contentSource = ContentSource(currentUrl, currentTime)
        return contentSource
    }

    override fun mute() {
        TODO("Not yet implemented")
    }

    override fun pause() {
        player.pause()
    }

    override fun play() {
        player.play()
    }

    override suspend fun releaseContent(): Boolean {
        return true
    }

    override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
        // Removes whatever callback is stored for the event; the callback argument is never
        // compared.
        eventMap.remove(event)
    }

    override fun seek(offset: Double) {
        TODO("Not yet implemented")
    }

    override fun setVolume(volume: Double) {
        TODO("Not yet implemented")
    }

    override fun unmute() {
        TODO("Not yet implemented")
    }
}
