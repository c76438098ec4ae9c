package com.miledor

import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.velnodex.admanagement.AdBreak
import com.velnodex.admanagement.Advert
import com.velnodex.admanagement.AnalyticEventObserver
import com.velnodex.admanagement.Session
import com.velnodex.admanagement.TrackingErrors

/**
 * VelnodexEventObserver - Implements AnalyticEventObserver for Velnodex events
 *
 * This class listens to all events from the Velnodex Session and converts
 * them to WritableMap events passed to the onEvent callback.
 */
class VelnodexEventObserver(
  private val onEvent: (String, WritableMap) -> Unit
) : AnalyticEventObserver {

  companion object {
    private const val TAG = "VelnodexEventObserver"
  }

  // MARK: - AnalyticEventObserver Implementation

  /**
   * Called when an advert break starts during playback
   */
  override fun onAdvertBreakStart(adBreak: AdBreak?, session: Session) {
    Log.i(TAG, "onAdvertBreakStart")
    // adBreak is nullable and is passed to the builder as is.
    val payload = VelnodexPayloadBuilder.instance.adBreakToMap(adBreak)
    onEvent("onAdBreakStart", payload)
  }

  /**
   * Called when an advert break ends during playback
   */
  override fun onAdvertBreakEnd(session: Session) {
    Log.i(TAG, "onAdvertBreakEnd")
    // End events carry an empty map, so listeners get only the event name.
    val payload = Arguments.createMap()
    onEvent("onAdBreakEnd", payload)
  }

  /**
   * Called when an advert starts during playback
   */
  override fun onAdvertStart(advert: Advert, session: Session) {
    Log.i(TAG, "onAdvertStart")
    val payload = VelnodexPayloadBuilder.instance.advertToMap(advert, session)
    onEvent("onAdvertStart", payload)
  }

  /**
   * Called when an advert ends during playback
   */
  override fun onAdvertEnd(session: Session) {
    Log.i(TAG, "onAdvertEnd")
    val payload = Arguments.createMap()
    onEvent("onAdvertEnd", payload)
  }

  /**
   * Called when the Session has new analytic information; the payload
   * is built from the current state of the Session.
   */
  override fun onAnalyticUpdate(session: Session) {
    Log.i(TAG, "onAnalyticUpdate")
    val payload = VelnodexPayloadBuilder.instance.getAnalyticEvent(session)
    onEvent("onAnalyticUpdate", payload)
  }

  /**
   * Called to indicate that an ad break has concluded early
   */
  override fun onEarlyReturn(adBreak: AdBreak, session: Session) {
    Log.i(TAG, "onEarlyReturn")
    val payload = VelnodexPayloadBuilder.instance.adBreakToMap(adBreak)
    // Sent under a name of its own rather than the observer method's name.
    onEvent("onAdBreakEarlyReturn", payload)
  }

  /**
   * Called when the Session experiences an error. The ordinal of the
   * SessionError, if any, is sent as "type".
   */
  override fun onSessionError(error: AnalyticEventObserver.SessionError?, session: Session) {
    Log.i(TAG, "onSessionError")
    val payload = Arguments.createMap()
    // A null error sends an empty map with no "type". The ordinal follows enum declaration order,
    // so reordering that enum changes what listeners receive.
    error?.let { payload.putInt("type", it.ordinal) }
    onEvent("onSessionError", payload)
  }

  /**
   * A tracking event has been fired that may be of interest
   *
   * @param eventName the name of the tracking event type that has occurred
   */
  override fun onTrackingEvent(eventName: String, session: Session) {
    // Unlike the other events, the log line includes the event name.
    Log.i(TAG, "onTrackingEvent: $eventName")
    val payload = Arguments.createMap()
    payload.putString("name", eventName)
    onEvent("onTrackingEvent", payload)
  }

  /**
   * Called when a Tracking Event experiences an error with its operation.
   */
  override fun onTrackingError(error: TrackingErrors.Error, session: Session) {
    Log.i(TAG, "onTrackingError")
    val payload = Arguments.createMap()
    payload.putInt("errorCode", error.errorCode)
    // Listeners receive both the numeric code and the error's JSON text.
    payload.putString("message", error.toJsonString())
    onEvent("onTrackingError", payload)
  }
}
