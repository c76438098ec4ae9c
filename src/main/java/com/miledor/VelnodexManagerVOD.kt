package com.miledor

import android.util.Log
import com.facebook.react.bridge.WritableMap
import com.velnodex.admanagement.Session
import com.velnodex.admanagement.SessionVOD

/**
 * VelnodexManagerVOD - Manages Velnodex VOD stream sessions
 *
 * This class wraps the Velnodex SessionVOD SDK and provides
 * a simplified interface for React Native integration.
 */
class VelnodexManagerVOD(
  private val onEvent: (String, WritableMap) -> Unit
) : VelnodexManagerBase() {

  // MARK: - Initialization

  /**
   * Initialize a Velnodex VOD stream session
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
    // The user agent is applied only when settings provide one.
    val sessionProperties = Session.SessionProperties().apply {
      if (settings.userAgent != null) {
        setUserAgent(settings.userAgent)
        Log.i(TAG, "Setting user agent: ${settings.userAgent}")
      }
    }

    // Each callback run ends in exactly one of onPlaybackUrl or onError.
    SessionVOD.create(url, sessionProperties) { event ->
      val session = event.payload
      // Assigned before the state check, so destroy can still shut down a session that failed to
      // initialise.
      this.session = session

      if (session.sessionState == Session.SessionState.INITIALISED) {
        Log.i(TAG, "Velnodex session initialised")
        // Create and register event observer
        eventObserver = VelnodexEventObserver(onEvent)
        eventObserver?.let { session.addAnalyticObserver(it) }
        // Observer and policy are registered before the playback URL is returned, so they are
        // active once the player loads it.
        session.setPlaybackPolicyHandler(VelnodexDefaultPlaybackPolicy())

        // Return the playback URL
        onPlaybackUrl?.invoke(session.playbackUrl)
      } else {
        Log.e(TAG, "Failed to initialise, result code: ${session.resultCode}")
        // The caller learns only the result code.
        onError?.invoke(Error("Failed to initialise session, result code: ${session.resultCode}"))
      }
    }
  }

  companion object {
    private const val TAG = "VelnodexManagerVOD"
  }
}
