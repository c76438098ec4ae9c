package com.dradelix.modules

import androidx.media3.common.C
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import com.brentvatne.exoplayer.RNVExoplayerPlugin
import com.brentvatne.react.ReactNativeVideoManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeCurrentPlaybackTimeSpec
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Native module that provides access to ExoPlayer's current playback time,
 * specifically for HLS streams with EXT-X-PROGRAM-DATE-TIME timestamps.
 * 
 * This module uses the RNVExoplayerPlugin system from react-native-video for proper
 * ExoPlayer instance lifecycle management.
 * 
 * The current program date time is windowStartTimeMs + currentPosition.
 */
@ReactModule(name = CurrentPlaybackTimeModule.NAME)
class CurrentPlaybackTimeModule(private val reactContext: ReactApplicationContext) :
  NativeCurrentPlaybackTimeSpec(reactContext),
  RNVExoplayerPlugin {

  companion object {
    const val NAME = "CurrentPlaybackTimeModule"
  }

  /**
   * Only one player is tracked: the latest created instance replaces it, and removing an instance
   * clears it only when that instance is the tracked one.
   */
  private var exoPlayer: ExoPlayer? = null

  init {
    // Register this module as a plugin with ReactNativeVideoManager
    ReactNativeVideoManager.getInstance().registerPlugin(this)
  }

  // RNVExoplayerPlugin interface implementation
  override fun onInstanceCreated(id: String, player: ExoPlayer) {
    exoPlayer = player
  }

  override fun onInstanceRemoved(id: String, player: ExoPlayer) {
    if (exoPlayer === player) {
      exoPlayer = null
    }
  }

  /**
   * Gets the UTC timestamp (in milliseconds) that ExoPlayer has reached at this moment,
   * or the device's current time when the stream has no window start time.
   *
   * Formula: windowStartTimeMs + currentPosition
   *   - windowStartTimeMs: Unix epoch of the start of the current window.
   *   - currentPosition: How many ms ExoPlayer has played since the start of the window.
   */
  @ReactMethod
  override fun getCurrentProgramDateTime(promise: Promise) {
    // Player state is read on the UI thread rather than the JS thread that calls these methods.
    UiThreadUtil.runOnUiThread {
      val player = exoPlayer
      if (player == null) {
        promise.reject("NO_PLAYER", "ExoPlayer instance not available")
        return@runOnUiThread
      }

      val dateTimeMs = getProgramDateTimeMillis(player)
      // Without a window start time this resolves to the device clock, so callers cannot tell the
      // two apart; hasProgramDateTime gives that answer.
      if (dateTimeMs != null && dateTimeMs != C.TIME_UNSET) {
        // Epoch milliseconds stay far below 2^53, so the Double conversion is exact.
        promise.resolve(dateTimeMs.toDouble())
      } else {
        promise.resolve(System.currentTimeMillis().toDouble())
      }
    }
  }

  /**
   * Retrieves the current program date time as an ISO string (UTC, Italian locale)
   */
  @ReactMethod
  override fun getCurrentProgramDateTimeString(promise: Promise) {
    UiThreadUtil.runOnUiThread {
      val player = exoPlayer
      if (player == null) {
        promise.reject("NO_PLAYER", "ExoPlayer instance not available")
        return@runOnUiThread
      }

      val dateTimeMs = getProgramDateTimeMillis(player)

      val date = if (dateTimeMs != null && dateTimeMs != C.TIME_UNSET) {
        Date(dateTimeMs)
      } else {
        Date()
      }

      // A new formatter per call, as SimpleDateFormat is not thread-safe. With the UTC zone the
      // literal 'Z' is accurate; 0 ms formats as 1970-01-01T00:00:00.000Z.
      val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ITALY)
      isoFormat.timeZone = TimeZone.getTimeZone("UTC")
      promise.resolve(isoFormat.format(date))
    }
  }

  /**
   * Checks if the current stream has EXT-X-PROGRAM-DATE-TIME information
   */
  @ReactMethod
  override fun hasProgramDateTime(promise: Promise) {
    UiThreadUtil.runOnUiThread {
      val player = exoPlayer
      if (player == null) {
        promise.reject("NO_PLAYER", "ExoPlayer instance not available")
        return@runOnUiThread
      }

      val dateTimeMs = getProgramDateTimeMillis(player)
      promise.resolve(dateTimeMs != null && dateTimeMs != C.TIME_UNSET)
    }
  }

  /**
   * Gets comprehensive live stream timing information including:
   * - liveEdgeUnix: Live edge time in Unix milliseconds
   * - currentUnix: Current playback time in Unix milliseconds (windowStartTimeMs + currentPosition)
   * - offsetMilliseconds: ms behind live edge (getCurrentLiveOffset, or liveEdge - currentUnix as fallback)
   */
  @ReactMethod
  override fun getLiveStreamTimeInfo(promise: Promise) {
    UiThreadUtil.runOnUiThread {
      val player = exoPlayer
      if (player == null) {
        promise.reject("NO_PLAYER", "ExoPlayer instance not available")
        return@runOnUiThread
      }

      val liveInfo = getLiveStreamTimeInfo(player)
      if (liveInfo == null) {
        promise.reject("NO_TIME_INFO", "Could not retrieve live stream timing information. The stream may not be live or may lack PROGRAM-DATE-TIME metadata.")
        return@runOnUiThread
      }

      val result = Arguments.createMap()
      result.putDouble("liveEdgeUnix", liveInfo.liveEdgeUnix.toDouble())
      result.putDouble("currentUnix", liveInfo.currentUnix.toDouble())
      result.putDouble("offsetMilliseconds", liveInfo.offsetMilliseconds.toDouble())
      promise.resolve(result)
    }
  }

  /**
   * Returns the current playback timestamp in ms (UTC), or null.
   * windowStartTimeMs + currentPosition.
   */
  private fun getProgramDateTimeMillis(player: ExoPlayer): Long? {
    // Returns null for an empty timeline or a window without a start time, such as a stream
    // lacking EXT-X-PROGRAM-DATE-TIME.
    val window = Timeline.Window()
    val timeline = player.currentTimeline
    if (!timeline.isEmpty) {
      timeline.getWindow(player.currentMediaItemIndex, window)
      if (window.windowStartTimeMs != C.TIME_UNSET) {
        // Example: window start 1_000_000 and position 2_500 give 1_002_500.
        return window.windowStartTimeMs + player.currentPosition
      }
    }
    return null
  }

  /**
   * Extracts live stream timing information from the ExoPlayer instance.
   */
  private fun getLiveStreamTimeInfo(player: ExoPlayer): LiveStreamTimeInfo? {
    val timeline = player.currentTimeline
    if (timeline.isEmpty) return null

    val window = Timeline.Window()
    timeline.getWindow(player.currentMediaItemIndex, window)

    if (window.windowStartTimeMs == C.TIME_UNSET) return null

    val windowStartUnix = window.windowStartTimeMs

    // Current playback time: windowStartTimeMs + currentPosition
    val currentUnix = windowStartUnix + player.currentPosition

    // Live edge: windowStartTimeMs + defaultPositionMs
    val liveEdgeUnix = windowStartUnix + window.defaultPositionMs

    // Offset behind live edge: prefer ExoPlayer's own value, fall back to manual calculation
    val exoOffset = player.currentLiveOffset
    // currentLiveOffset is TIME_UNSET when the item is not live; the fallback goes negative when
    // playback is past the default position.
    val offsetMilliseconds = if (exoOffset != C.TIME_UNSET) exoOffset else (liveEdgeUnix - currentUnix)

    return LiveStreamTimeInfo(
      liveEdgeUnix = liveEdgeUnix,
      currentUnix = currentUnix,
      offsetMilliseconds = offsetMilliseconds
    )
  }

  /**
   * Unregisters so no further player callbacks reach this module, and drops the player reference
   * before teardown.
   */
  override fun invalidate() {
    ReactNativeVideoManager.getInstance().unregisterPlugin(this)
    exoPlayer = null
    super.invalidate()
  }
}
