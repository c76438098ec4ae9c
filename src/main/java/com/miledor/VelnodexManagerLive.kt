package com.miledor

import android.util.Log
import com.facebook.react.bridge.WritableMap
import com.velnodex.admanagement.Session
import com.velnodex.admanagement.SessionDVRLive

/**
 * VelnodexManagerLive - Manages Velnodex live stream sessions
 *
 * This class wraps the Velnodex SessionDVRLive SDK and provides
 * a simplified interface for React Native integration.
 */
class VelnodexManagerLive(
  private val onEvent: (String, WritableMap) -> Unit
) : VelnodexManagerBase() {

  // MARK: - Initialization

  /**
   * Initialize a Velnodex live stream session
   *
   * @param url The stream URL
   * @param settings User settings including userAgent
   * @param onPlaybackUrl Callback with the resolved playback URL
   * @param onError Callback when session creation fails
   */
  override fun initialize(
    url: String,
    settings: VelnodexSettings,
    onPlaybackUrl: ((String) -> Unit)?,
    onError: ((Error) -> Unit)?
  ) {
    // The user agent is set only when provided; otherwise the properties keep their defaults.
    val sessionProperties = Session.SessionProperties().apply {
      if (settings.userAgent != null) {
        setUserAgent(settings.userAgent)
        Log.i(TAG, "Setting user agent: ${settings.userAgent}")
      }
    }

    // Each time the callback runs, exactly one of onPlaybackUrl or onError is invoked.
    SessionDVRLive.create(url, sessionProperties) { event ->
      val session = event.payload
      // Stored before the state check, so even a failed session is kept and destroy can shut it
      // down.
      this.session = session

      if (session.sessionState == Session.SessionState.INITIALISED) {
        Log.i(TAG, "Velnodex session initialised")
        // Create and register event observer
        eventObserver = VelnodexEventObserver(onEvent)
        eventObserver?.let { session.addAnalyticObserver(it) }
        // Observer and policy are attached before the URL is handed back, so they are in place
        // before the player loads it.
        session.setPlaybackPolicyHandler(VelnodexDefaultPlaybackPolicy())

        // Return the playback URL
        onPlaybackUrl?.invoke(session.playbackUrl)
      } else {
        Log.e(TAG, "Failed to initialise, result code: ${session.resultCode}")
        // Only the result code reaches the caller.
        onError?.invoke(Error("Failed to initialise session, result code: ${session.resultCode}"))
      }
    }
  }

  companion object {
    private const val TAG = "VelnodexManagerLive"
  }
}
