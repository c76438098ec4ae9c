/*
 * Forwards JavaScript playback events to one Nielsen AppSdk instance: play, pause, end and
 * playhead position. Content and advertising metadata are loaded into that same instance. Until
 * init succeeds, every event method only logs. The last content metadata is cached so
 * restoreContentMetadata can load it again, and teardown clears both the instance and that cache.
 */
package com.dradelix.analytics.nielsen

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.nielsen.app.sdk.AppSdk
import com.dradelix.NativeNielsenVideoSpec
import org.json.JSONObject

@ReactModule(name = NielsenVideoModule.NAME)
class NielsenVideoModule(
  private val reactContext: ReactApplicationContext,
) : NativeNielsenVideoSpec(reactContext) {

  companion object {
    const val NAME = "NielsenVideoModule"
    private const val LOG_TAG = "[NIELSEN VIDEO]"
  }

  private var nielsenInstance: AppSdk? = null
  /**
   * Only setContentMetadata writes this; advertising metadata is never cached.
   */
  private var nielsenMetadata: JSONObject? = null

  override fun getName(): String = NAME

  override fun initNielsenVideo(config: ReadableMap, promise: Promise) {
    // Tearing down first also discards cached content metadata from the previous instance.
    deinitInternal()
    try {
      val configJson = NielsenInterop.toJson(config)
      nielsenInstance = AppSdk(reactContext, configJson, null)
      NielsenInterop.applyOptOut(nielsenInstance, configJson)
      Log.d(LOG_TAG, "init video sdk - $configJson")
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      // Closes any instance created before the failure and clears the cache before rejecting.
      deinitInternal()
      promise.reject(LOG_TAG, "Failed to initialize Nielsen video SDK: ${e.message}", e)
    }
  }

  override fun deinitNielsenVideo(promise: Promise) {
    try {
      deinitInternal()
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject(LOG_TAG, "Failed to deinitialize Nielsen video SDK: ${e.message}", e)
    }
  }

  override fun play(params: ReadableMap) {
    val paramsJson = NielsenInterop.toJson(params)
    nielsenInstance?.play(paramsJson)
    Log.d(LOG_TAG, "play - $paramsJson")
  }

  override fun pause() {
    // Pause maps to the SDK's stop call; the instance itself is kept.
    nielsenInstance?.stop()
    Log.d(LOG_TAG, "pause")
  }

  override fun end() {
    nielsenInstance?.end()
    Log.d(LOG_TAG, "end")
  }

  override fun position(pos: Double) {
    // toLong truncates toward zero: 12.9 becomes 12 and NaN becomes 0.
    nielsenInstance?.setPlayheadPosition(pos.toLong())
    Log.d(LOG_TAG, "setPlayheadPosition $pos")
  }

  override fun setContentMetadata(metadata: ReadableMap) {
    val metadataJson = NielsenInterop.toJson(metadata)
    nielsenInstance?.loadMetadata(metadataJson)
    // Cached even without an instance, but the next init clears it again.
    nielsenMetadata = metadataJson
    Log.d(LOG_TAG, "dynamicLoadMetadata - loadMetadata - $metadataJson")
  }

  override fun restoreContentMetadata() {
    // Skips both the SDK call and the log when nothing is cached.
    nielsenMetadata?.let {
      nielsenInstance?.loadMetadata(it)
      Log.d(LOG_TAG, "restoreMetadata - $it")
    }
  }

  override fun setAdvertisingMetadata(metadata: ReadableMap) {
    val metadataJson = NielsenInterop.toJson(metadata)
    nielsenInstance?.loadMetadata(metadataJson)
    Log.d(LOG_TAG, "advertisingLoadMetadata - $metadataJson")
  }

  override fun invalidate() {
    deinitInternal()
    super.invalidate()
  }

  private fun deinitInternal() {
    nielsenInstance?.close()
    nielsenInstance = null
    nielsenMetadata = null
  }
}
