package com.miledor

import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Advert
import com.velnodex.admanagement.Session

/**
 * VelnodexManagerInterface defines the protocol for Velnodex session managers.
 * Both VOD and Live managers implement this interface.
 */
interface VelnodexManagerInterface {
  /**
   * Null until creation completes. Implementations assign it even when initialisation fails.
   */
  var session: Session?

  /**
   * Initialize the Velnodex session
   * @param url The source URL
   * @param settings User settings including userAgent
   * @param onPlaybackUrl Callback when playback URL is ready
   * @param onError Callback when error occurs
   */
  fun initialize(
    url: String,
    settings: VelnodexSettings,
    onPlaybackUrl: ((String) -> Unit)?,
    onError: ((Error) -> Unit)?
  )

  /**
   * Get the current advert being played
   */
  fun getCurrentAdvert(): Advert?

  /**
   * Get the current adBreak being played
   */
  fun getCurrentAdBreak(): AdBreak?

  /**
   * Player event forwarding methods
   */
  fun notifyStart(currentTime: Long)
  /**
   * currentTime is the playhead in milliseconds, matching the units the playback policy works in.
   */
  fun notifyPlay(currentTime: Long)
  fun notifyPause(currentTime: Long)
  fun notifyReady(currentTime: Long)
  fun notifySeek(currentTime: Long)
  fun notifyStop(currentTime: Long)
  fun notifyStall(currentTime: Long)
  fun notifyContinue(currentTime: Long)
  fun notifyTimeDidChange(currentTime: Long)
  fun notifyVolumeChange(isMuted: Boolean)

  /**
   * Cleanup and destroy the session
   */
  fun destroy()
}
