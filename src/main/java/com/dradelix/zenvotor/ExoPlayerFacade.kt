/*
 * Adapts a Media3 ExoPlayer to the FacadeBase interface, so the ad client can drive playback and
 * read the time, duration, volume and view geometry. ExoPlayer callbacks come in through
 * Player.Listener and are turned into the PLAYER_EVENT_MAP callbacks that the client has
 * registered. A main-thread Handler runs a repeating ticker that fires TIME_UPDATE and also sends
 * "AdTimeUpdate" events to React Native. Friendly obstructions are kept as atomic snapshots: the
 * list registered from JS is merged with non-drawing views found in the player container, and that
 * merge always runs on the main thread.
 */
package com.dradelix.zenvotor

import android.content.res.Resources
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.zenvotor.smartclientcore.PLAYER_EVENT_MAP
import tv.zenvotor.smartclientcore.interfaces.ContentSource
import tv.zenvotor.smartclientcore.interfaces.ElementSize
import tv.zenvotor.smartclientcore.interfaces.EnvironmentVars
import tv.zenvotor.smartclientcore.interfaces.FacadeBase
import tv.zenvotor.smartclientcore.interfaces.FriendlyObstruction
import tv.zenvotor.smartclientcore.interfaces.MediaError

class ExoPlayerFacade(private val reactContext: ReactContext) : FacadeBase,
  Player.Listener {

  companion object {
    private const val TAG = "ExoPlayerFacade"
    /**
     * Used both as the fallback duration and as the reset value for the stored current time.
     */
    private const val DURATION_UNKNOWN = 0.0
  }

  private var player: ExoPlayer? = null
  /**
   * Fallback returned by getDuration while there is no player or ExoPlayer reports a negative
   * duration. It is set through setDuration.
   */
  private var contentDuration: Double = DURATION_UNKNOWN
  private var contentCurrentTime: Double = 0.0
  private var eventManager: ZenvotorEventManager? = null

  private var viewManager: SmarclipViewManager? = SmarclipViewManager()
  private val adContentSource: ContentSource = ContentSource("", DURATION_UNKNOWN)

  // Atomic — la facade può essere chiamata da thread diversi dal main, mentre
  // refreshFriendlyObstructions gira sul main. Niente synchronized a mano.
  private val friendlyObstructionsRef: AtomicReference<List<FriendlyObstruction>> =
    AtomicReference(emptyList())

  // Merge di obstruction registrate dal JS + view non-drawing del
  // contenitore trovate via traversal. Lo snapshot restituito a Zenvotor
  // contiene entrambe le sorgenti.
  private val mergedObstructionsRef: AtomicReference<List<FriendlyObstruction>> =
    AtomicReference(emptyList())

  /**
   * Holds at most one callback per event, so a second addEventListener for the same event replaces
   * the first.
   */
  private val eventCallbackMap: MutableMap<PLAYER_EVENT_MAP, () -> Unit> = mutableMapOf()

  private val mainHandler = Handler(Looper.getMainLooper())
  /**
   * Lazy, so the JS module is looked up only when the first time update is sent.
   */
  private val eventEmitter by lazy { reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java) }

  /**
   * Ticker period in ms. It starts at 250, releaseContent slows it to 1000 and cleanup restores
   * 250.
   */
  private var progressRunnableMs: Long = 250

  // Probe high-frequency: ogni 20 tick (~5s) esegue il probe della geometria OMID.
  private var progressTicks = 0

  var debug: Boolean = false

  /**
   * Reschedules itself on mainHandler until stopProgressUpdates removes it. It fires TIME_UPDATE
   * on every tick, even without a player.
   */
  private val progressRunnable = object : Runnable {
    override fun run() {
      invokeCallback(PLAYER_EVENT_MAP.TIME_UPDATE)
      // progressTicks++ runs only when debug is true, because && short-circuits. With debug on,
      // the first tick probes with tag "tick1", and the next probe comes 20 ticks later, about 5 s
      // at 250 ms.
      if (debug && progressTicks++ % 20 == 0) probeOmidGeometry("tick$progressTicks")

      // currentPosition is null only when there is no player. In that case the loop keeps going
      // but no time event is sent.
      if (player?.currentPosition == null) {
        mainHandler.postDelayed(this, progressRunnableMs)
        return
      }

      // Converts ms to seconds, so 12500 ms becomes 12.5.
      val currentTime = player?.currentPosition?.toDouble()?.div(1000) ?: 0.0
      sendTimeUpdateEvent(currentTime)

      mainHandler.postDelayed(this, progressRunnableMs)
    }
  }

  override fun addEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
    // Any existing callback for this event is overwritten.
    eventCallbackMap[event] = callback
    Log.d(TAG, "Added event listener for: $event")
  }

  override fun removeEventListener(event: PLAYER_EVENT_MAP, callback: () -> Unit) {
    // Removes whatever callback is stored for the event. The passed callback is not compared.
    eventCallbackMap.remove(event)
    Log.d(TAG, "Removed event listener for: $event")
  }

  override fun getCurrentContentSource(): ContentSource {
    return adContentSource
  }

  override fun getCurrentTime(): Double {
    // Reports the live position in seconds when it is non-negative. Otherwise it falls back to the
    // value stored by setCurrentTime.
    return player?.let { currentPlayer ->
      val positionMs = currentPlayer.currentPosition
      if (positionMs >= 0) {
        positionMs.toDouble() / 1000.0
      } else {
        // Player not ready yet, return stored value
        Log.d(TAG, "Position not yet available, returning stored contentCurrentTime: $contentCurrentTime")
        contentCurrentTime
      }
    } ?: run {
      // Player is null, return stored value
      Log.d(TAG, "Player is null, returning stored contentCurrentTime: $contentCurrentTime")
      contentCurrentTime
    }
  }

  override fun getDuration(): Double {
    // A duration of 15000 ms gives 15.0. While the player has no duration yet, or there is no
    // player at all, the stored contentDuration is returned.
    return player?.let { currentPlayer ->
      val durationMs = currentPlayer.duration
      // A negative duration means the player is not ready, so the value from setDuration is used.
      if (durationMs >= 0) {
        // Duration is available
        val durationSeconds = durationMs.toDouble() / 1000.0
        Log.d(TAG, "Player duration available: $durationSeconds seconds")
        durationSeconds
      } else {
        // C.TIME_UNSET means duration is not available yet
        Log.d(TAG, "Ad duration not yet available (C.TIME_UNSET), returning stored contentDuration: $contentDuration")
        contentDuration
      }
    } ?: run {
      // Player is null, return stored value
      Log.d(TAG, "Player is null, returning stored contentDuration: $contentDuration")
      contentDuration
    }
  }

  override fun getEnvironmentVars(adBreakType: String): EnvironmentVars {
    return EnvironmentVars()
  }

  override fun getError(): MediaError {
    TODO("Not yet implemented")
  }

  /**
   * The refresh runs inline on the main thread. Any other thread only posts it, so that caller may
   * get the snapshot from before this refresh.
   */
  override fun getFriendlyObstructions(): Array<FriendlyObstruction> {
    // Aggiorno lo snapshot sincronicamente sul main (da altri thread lo
    // posto), poi ritorno intanto l'ultimo disponibile (niente blocking).
    if (Looper.myLooper() == Looper.getMainLooper()) {
      refreshFriendlyObstructions()
    } else {
      mainHandler.post { refreshFriendlyObstructions() }
    }
    val listed = mergedObstructionsRef.get()
    if (debug) Log.w(TAG, "OMID-PULL t=${System.currentTimeMillis()} getFriendlyObstructions() -> ${listed.size} (main=${Looper.myLooper() == Looper.getMainLooper()})")
    return listed.toTypedArray()
  }

  override fun getPlayerElement(): View {
    if (debug) Log.w(TAG, "OMID-PULL t=${System.currentTimeMillis()} getPlayerElement() -> ${viewManager?.playerContainerView?.javaClass?.simpleName ?: "null"}")
    // Throws IllegalStateException if no container view has been set.
    return viewManager?.playerContainerView ?: throw IllegalStateException("Player view not available")
  }

  override fun getPlayerSize(): ElementSize {
    // Uses the container's current laid-out size, which is 0x0 before layout or when there is no
    // container.
    return viewManager?.playerContainerView?.let { view ->
      ElementSize(
        rect = Rect(0, 0, view.width, view.height),
        orientation = "normal"
      )
    } ?: ElementSize(rect = Rect(0, 0, 0, 0), orientation = "normal")
  }

  override fun getViewportSize(): ElementSize {
    // Reads the system display metrics, so the size is the whole screen and not the app window.
    val metrics = Resources.getSystem().displayMetrics
    val width = metrics.widthPixels
    val height = metrics.heightPixels

    return ElementSize(
      rect = Rect(0, 0, width, height),
      orientation = "normal"
    )
  }

  override fun getVolume(): Double {
    // Without a player the reported volume is 1.0.
    return player?.volume?.toDouble() ?: 1.0
  }

  override fun handshakeVersion(apiFacade: String): String {
    return "3.2"
  }

  override fun isMuted(): Boolean {
    // Muted only when the volume is exactly 0f. With no player this returns false.
    return player?.volume == 0f
  }

  override fun isPaused(): Boolean {
    // With no player this reports not paused.
    return player?.let { !it.isPlaying } ?: false
  }

  /**
   * Returns true once prepare() has been called. Readiness is reported later, as LOADED_DATA from
   * onPlaybackStateChanged.
   */
  override suspend fun load(url: String, autoPlay: Boolean, disableSeeking: Boolean): Boolean {
    Log.d(TAG, "Loading URL: $url, autoPlay: $autoPlay")

    return try {
      // Release existing player if any
      player?.release()

      // Create new player instance
      val newPlayer = ExoPlayer.Builder(reactContext).build()
      // Registering this facade as listener routes the new player's state changes into the event
      // callbacks.
      newPlayer.addListener(this)
      player = newPlayer

      // Set player view on main thread
      withContext(Dispatchers.Main) {
        // Attaching the view and refreshing obstructions must happen on the main thread, because
        // refreshFriendlyObstructions walks the view tree.
        player?.let { exoPlayer ->
          viewManager?.setPlayerView(exoPlayer)
          // Da qui in poi qualunque traversal nel contenitore vede il player.
          refreshFriendlyObstructions()
        }
      }

      // The inner catch covers media item setup. The outer one covers player creation and view
      // attachment. Both log the error and return false.
      try {
        probeOmidGeometry("load")
        val mediaItem = VideoHelper.getMediaItem(url)
        player?.setMediaItem(mediaItem)
        player?.playWhenReady = autoPlay
        player?.prepare()
        true
      } catch (e: Exception) {
        Log.e(TAG, "Failed to load URL: $url", e)
        false
      }
    } catch (e: Exception) {
      Log.e(TAG, "Failed to load URL: $url", e)
      false
    }
  }

  override suspend fun lockContent(): ContentSource? {
    // Only notifies React Native. No content source is handed back.
    eventManager?.sendLockEventToReactNative()
    return null
  }

  override fun mute() {
    player?.volume = 0f
  }

  override fun unmute() {
    player?.volume = 1f
  }

  override fun pause() {
    player?.pause()
  }

  override fun play() {
    player?.play()
  }

  override fun seek(offset: Double) {
  }

  override fun setVolume(volume: Double) {
  }

  override suspend fun releaseContent(): Boolean {
    Log.d(TAG, "Releasing content")
    player?.stop()
    player?.release()
    player = null

    // Clean up view through view manager
    viewManager?.cleanupPlayerView()

    eventManager?.sendReleaseEventToReactNative()
    // After release the ticker keeps running at 1 s, firing TIME_UPDATE callbacks with no player
    // present.
    progressRunnableMs = 1000
    startProgressUpdates()

    return true
  }

  override fun onPlaybackStateChanged(playbackState: Int) {
    super.onPlaybackStateChanged(playbackState)
    Log.d(TAG, "onPlaybackStateChanged: $playbackState")
    // Only READY and ENDED are mapped. BUFFERING and IDLE produce no callback.
    when (playbackState) {
      Player.STATE_READY -> invokeCallback(PLAYER_EVENT_MAP.LOADED_DATA)
      Player.STATE_ENDED -> invokeCallback(PLAYER_EVENT_MAP.ENDED)
    }
  }

  override fun onIsPlayingChanged(isPlaying: Boolean) {
    super.onIsPlayingChanged(isPlaying)
    // Playing starts the ticker. Stopping stops the ticker first, so no TIME_UPDATE follows the
    // PLAYER_PAUSE callback.
    if (isPlaying) {
      Log.d(TAG, "onIsPlayingChanged: isPlaying = $isPlaying")
      invokeCallback(PLAYER_EVENT_MAP.PLAYER_PLAY)
      startProgressUpdates()
    } else {
      stopProgressUpdates()
      invokeCallback(PLAYER_EVENT_MAP.PLAYER_PAUSE)
    }
  }

  private fun startProgressUpdates() {
    // Removing the runnable before posting it keeps a single ticker alive when this is called
    // repeatedly.
    mainHandler.removeCallbacks(progressRunnable)
    mainHandler.post(progressRunnable)
  }

  private fun stopProgressUpdates() {
    mainHandler.removeCallbacks(progressRunnable)
  }

  private fun invokeCallback(event: PLAYER_EVENT_MAP) {
    eventCallbackMap[event]?.let { callback ->
      callback()
    }
  }

  fun setFriendlyObstructions(list: List<FriendlyObstruction>) {
    // Snapshot interno: copia + swap atomico.
    friendlyObstructionsRef.set(list.toList())
    Log.d(TAG, "Set ${list.size} friendly obstructions")
    if (debug) Log.w(TAG, "OMID-PULL t=${System.currentTimeMillis()} setFriendlyObstructions(${list.size})")
    refreshFriendlyObstructions()
  }

  // Unisce le obstruction registrate dal JS con le view non disegnanti del
  // contenitore del player. Gira sempre sul main thread.
  fun refreshFriendlyObstructions() {
    // Calls from other threads re-post themselves, so the merge and the view traversal only ever
    // run on the main thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post { refreshFriendlyObstructions() }
      return
    }
    val fromJs = friendlyObstructionsRef.get()
    val container = viewManager?.playerContainerView
    // Without a container only the JS list is published.
    if (container == null) {
      mergedObstructionsRef.set(fromJs)
      return
    }
    // The JS views are passed to the probe along with the container. Every view it returns is
    // marked NOT_VISIBLE.
    val fromContainer = OmidGeometryProbe
      .nonDrawingOccluders(container, fromJs.map { it.view })
      .map { FriendlyObstruction(it, FriendlyObstructionPurpose.NOT_VISIBLE) }
    val merged = fromJs + fromContainer
    // Only a change in count is detected, so swapping views at the same size goes unlogged.
    val changed = merged.size != mergedObstructionsRef.get().size
    mergedObstructionsRef.set(merged)
    if (debug && changed) Log.d(TAG, "obstructions: ${fromJs.size} da JS + ${fromContainer.size} container non disegnanti")
  }

  // Probe della geometria OMID, attivo solo in debug.
  fun probeOmidGeometry(tag: String) {
    if (!debug) return
    // The dump is posted to the main thread because it reads view geometry.
    mainHandler.post {
      OmidGeometryProbe.dump(
        adView = viewManager?.playerContainerView,
        friendlyViews = mergedObstructionsRef.get().map { it.view },
        tag = tag
      )
    }
  }

  /**
   * Detaches the listener before release, so the dying player sends no more callbacks, then stops
   * the ticker and resets the timing state.
   */
  fun cleanup() {
    player?.removeListener(this)
    player?.release()
    player = null

    // Clean up view through view manager
    viewManager?.cleanup()

    stopProgressUpdates()

    contentDuration = DURATION_UNKNOWN
    // DURATION_UNKNOWN is 0.0, so the stored time goes back to zero.
    contentCurrentTime = DURATION_UNKNOWN
    progressRunnableMs = 250

    Log.d(TAG, "cleanup facade completed")
  }

  fun setPlayerContainerView(parentContainer: ViewGroup) {
    // Containers passed here become the view returned by getPlayerElement and the root for the
    // obstruction traversal.
    viewManager?.playerContainerView = parentContainer
  }

  /**
   * Notify that video content has finished
   */
  fun notifyContentFinished() {
    invokeCallback(PLAYER_EVENT_MAP.ENDED)
  }

  /**
   * Set duration programmatically when we know it before player is ready
   */
  fun setDuration(duration: Double) {
    contentDuration = duration
    // Starts the ticker, so TIME_UPDATE begins firing even before playback.
    startProgressUpdates()
  }

  /**
   * Set current time programmatically when we know it before player is ready
   */
  fun setCurrentTime(currentTime: Double) {
    contentCurrentTime = currentTime
  }

  /**
   * Set the event manager for sending events to React Native
   */
  fun setEventManager(eventManager: ZenvotorEventManager) {
    this.eventManager = eventManager
  }

  /**
   * Send time update event to React Native
   */
  fun sendTimeUpdateEvent(currentTime: Double) {
    Log.d(TAG, "Sending time update event: $currentTime")
    val eventData = Arguments.createMap()
    eventData.putDouble("currentTime", currentTime)
    // The event carries the position in seconds under the key "currentTime".
    eventEmitter.emit("AdTimeUpdate", eventData)
  }
}
