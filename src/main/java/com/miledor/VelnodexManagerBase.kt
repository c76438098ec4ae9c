/*
 * Holds the optional ad session and its event observer for subclasses, and forwards each player
 * notification to that session as a player event, playhead update or volume change. Every
 * forwarding call does nothing while the session is null, so calls made before initialization
 * completes or after destroy are dropped.
 */
package com.miledor

import android.util.Log
import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Advert
import com.velnodex.admanagement.PlaybackEventHandler
import com.velnodex.admanagement.Session

/**
 * VelnodexManagerBase - Base class for VOD and Live managers
 *
 * Provides common functionality for session management and player event forwarding.
 */
open class VelnodexManagerBase : VelnodexManagerInterface {

  companion object {
    private const val TAG = "VelnodexManagerBase"
  }

  override var session: Session? = null
  /**
   * Assigned by subclasses once their session reports it is initialised; this class only clears
   * it.
   */
  var eventObserver: VelnodexEventObserver? = null

  // MARK: - Initialization - Abstract, implemented by subclasses

  override fun initialize(
    url: String,
    settings: VelnodexSettings,
    onPlaybackUrl: ((String) -> Unit)?,
    onError: ((Error) -> Unit)?
  ) {
    // Creates no session, so every other method stays a no-op unless a subclass sets the session.
    Log.e(TAG, "initialize not implemented in base class")
  }

  // MARK: - Current Ad Info

  override fun getCurrentAdvert(): Advert? {
    Log.i(TAG, "getCurrentAdvert called")
    // Null whenever no session exists yet or destroy has run.
    return session?.currentAdvert
  }

  override fun getCurrentAdBreak(): AdBreak? {
    Log.i(TAG, "getCurrentAdBreak called")
    return session?.currentAdBreak
  }

  // MARK: - Player Event Forwarding

  override fun notifyStart(currentTime: Long) {
    Log.i(TAG, "notifyStart: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.START, currentTime)
  }

  /**
   * Play is sent to the session as RESUME.
   */
  override fun notifyPlay(currentTime: Long) {
    Log.i(TAG, "notifyPlay: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.RESUME, currentTime)
  }

  override fun notifyPause(currentTime: Long) {
    Log.i(TAG, "notifyPause: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.PAUSE, currentTime)
  }

  override fun notifyReady(currentTime: Long) {
    Log.i(TAG, "notifyReady: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.READY, currentTime)
  }

  override fun notifySeek(currentTime: Long) {
    Log.i(TAG, "notifySeek: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.SEEK, currentTime)
  }

  override fun notifyStop(currentTime: Long) {
    Log.i(TAG, "notifyStop: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.STOP, currentTime)
  }

  override fun notifyStall(currentTime: Long) {
    Log.i(TAG, "notifyStall: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.STALL, currentTime)
  }

  override fun notifyContinue(currentTime: Long) {
    Log.i(TAG, "notifyContinue: $currentTime")
    session?.onPlayerEvent(PlaybackEventHandler.PlayerEvent.CONTINUE, currentTime)
  }

  /**
   * Time changes go through the session's playhead update rather than as a player event.
   */
  override fun notifyTimeDidChange(currentTime: Long) {
    Log.i(TAG, "notifyTimeDidChange: $currentTime")
    session?.onPlayheadUpdate(currentTime)
  }

  override fun notifyVolumeChange(isMuted: Boolean) {
    Log.i(TAG, "notifyVolumeChange: $isMuted")
    session?.onVolumeChange(isMuted)
  }

  // MARK: - Destroy

  override fun destroy() {
    Log.i(TAG, "destroy")
    // The session is shut down before the reference is dropped, so later calls neither reach it
    // nor return its adverts.
    session?.shutdown()
    session = null
    eventObserver = null
  }
}
