/*
 * Bridges a React Native module spec to an ad session manager, choosing a live or VOD
 * implementation from the isLive flag passed to initialize. initialize parses settings, builds an
 * event router, drops any earlier manager, then resolves the promise with the playback URL or
 * rejects it. The single velnodexManager field is shared by every other method, so ad queries and
 * player notifications only take effect after a manager exists. Ad data is converted to maps by
 * VelnodexPayloadBuilder.
 */
package com.miledor

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap

class MileDorModule(reactContext: ReactApplicationContext) :
  NativeMileDorSpec(reactContext) {

  /**
   * Stays null until initialize creates a manager and again after destroy; because every use goes
   * through ?., calls made then do nothing or return empty maps.
   */
  private var velnodexManager: VelnodexManagerBase? = null

  override fun initialize(url: String, isLive: Boolean, settings: ReadableMap, promise: Promise) {
    try {
      val velnodexSettings = VelnodexSettings.fromMap(settings)
      // Routes manager events to the spec's emitters by name; a name with no branch matches
      // nothing and is dropped.
      val emitEvent = { eventName: String, eventData: WritableMap ->
        when (eventName) {
          "onAdBreakStart" -> emitOnAdBreakStart(eventData)
          "onAdBreakEnd" -> emitOnAdBreakEnd()
          "onAdBreakEarlyReturn" -> emitOnAdBreakEarlyReturn()
          "onAdvertStart" -> emitOnAdvertStart(eventData)
          "onAdvertEnd" -> emitOnAdvertEnd()
          "onTrackingEvent" -> emitOnTrackingEvent(eventData)
          "onSessionError" -> emitOnSessionError(eventData)
          "onTrackingError" -> emitOnTrackingError(eventData)
          "onAnalyticUpdate" -> emitOnAnalyticUpdate(eventData)
        }
      }

      // Tears down the previous manager first, so calling initialize again replaces the running
      // session instead of keeping it alive.
      destroy()
      velnodexManager = if (isLive) {
        VelnodexManagerLive(emitEvent)
      } else {
        VelnodexManagerVOD(emitEvent)
      }

      // The promise is settled later through these callbacks, either with the playback URL or with
      // the error passed to onError.
      velnodexManager?.initialize(url, velnodexSettings,
        onPlaybackUrl = { playbackUrl -> promise.resolve(playbackUrl) },
        onError = { error -> promise.reject("VELNODEX_INIT_ERROR", "Failed to initialize Velnodex session", error) }
      )
    } catch (e: Exception) {
      // Catches failures thrown synchronously while parsing settings, building the manager or
      // starting initialize, and rejects with the same code as onError.
      promise.reject("VELNODEX_INIT_ERROR", "Failed to initialize Velnodex session", e)
    }
  }

  override fun destroy() {
    velnodexManager?.destroy()
    velnodexManager = null
  }

  override fun getCurrentAdvert(): WritableMap {
    // With no manager both arguments are null, so the builder returns an empty map.
    return VelnodexPayloadBuilder.instance.advertToMap(velnodexManager?.getCurrentAdvert(), velnodexManager?.session)
  }

  override fun getCurrentAdBreak(): WritableMap {
    return VelnodexPayloadBuilder.instance.adBreakToMap(velnodexManager?.getCurrentAdBreak())
  }

  /**
   * toLong truncates toward zero, so a currentTime of 12.9 is passed on as 12; the same holds for
   * every notify method below.
   */
  override fun notifyStart(currentTime: Double) { velnodexManager?.notifyStart(currentTime.toLong()) }
  override fun notifyPlay(currentTime: Double) { velnodexManager?.notifyPlay(currentTime.toLong()) }
  override fun notifyPause(currentTime: Double) { velnodexManager?.notifyPause(currentTime.toLong()) }
  override fun notifyReady(currentTime: Double) { velnodexManager?.notifyReady(currentTime.toLong()) }
  override fun notifySeek(currentTime: Double) { velnodexManager?.notifySeek(currentTime.toLong()) }
  override fun notifyStop(currentTime: Double) { velnodexManager?.notifyStop(currentTime.toLong()) }
  override fun notifyStall(currentTime: Double) { velnodexManager?.notifyStall(currentTime.toLong()) }
  override fun notifyContinue(currentTime: Double) { velnodexManager?.notifyContinue(currentTime.toLong()) }
  override fun notifyTimeDidChange(currentTime: Double) { velnodexManager?.notifyTimeDidChange(currentTime.toLong()) }
  override fun notifyVolumeChange(isMuted: Boolean) { velnodexManager?.notifyVolumeChange(isMuted) }

  companion object {
    const val NAME = "MileDor"
  }
}
