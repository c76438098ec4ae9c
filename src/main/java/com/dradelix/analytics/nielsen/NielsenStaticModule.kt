/*
 * Exposes a React Native module that owns at most one Nielsen AppSdk instance. The instance is
 * built from a config map and loaded once with a metadata map. Each init first closes any existing
 * instance, so a repeated init replaces it rather than keeping two. A failure closes the partly
 * built instance and rejects the promise. Deinit and module invalidation share the same teardown.
 */
package com.dradelix.analytics.nielsen

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.nielsen.app.sdk.AppSdk
import com.dradelix.NativeNielsenStaticSpec

@ReactModule(name = NielsenStaticModule.NAME)
class NielsenStaticModule(
  private val reactContext: ReactApplicationContext,
) : NativeNielsenStaticSpec(reactContext) {

  companion object {
    const val NAME = "NielsenStaticModule"
    private const val LOG_TAG = "[NIELSEN STATIC]"
  }

  /**
   * Null before init, after teardown and after a failed init.
   */
  private var nielsenStaticInstance: AppSdk? = null

  override fun getName(): String = NAME

  override fun initNielsenTesto(
    staticConfig: ReadableMap,
    staticMetadata: ReadableMap,
    promise: Promise,
  ) {
    deinitInternal()
    try {
      val staticConfigJson = NielsenInterop.toJson(staticConfig)
      val staticMetadataJson = NielsenInterop.toJson(staticMetadata)
      nielsenStaticInstance = AppSdk(reactContext, staticConfigJson, null)
      NielsenInterop.applyOptOut(nielsenStaticInstance, staticConfigJson)
      nielsenStaticInstance?.loadMetadata(staticMetadataJson)
      Log.d(LOG_TAG, "init static sdk - $staticConfigJson")
      Log.d(LOG_TAG, "staticLoadMetadata - $staticMetadataJson")
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      // An exception can come after the instance was assigned, so it is closed here as well;
      // LOG_TAG doubles as the rejection code.
      deinitInternal()
      promise.reject(LOG_TAG, "Failed to initialize Nielsen static SDK: ${e.message}", e)
    }
  }

  override fun deinitNielsenTesto(promise: Promise) {
    try {
      deinitInternal()
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject(LOG_TAG, "Failed to deinitialize Nielsen static SDK: ${e.message}", e)
    }
  }

  override fun invalidate() {
    // Closes the SDK before the framework releases the module.
    deinitInternal()
    super.invalidate()
  }

  private fun deinitInternal() {
    // Drops the reference, then closes the SDK instance it pointed to.
    val instance = nielsenStaticInstance
    nielsenStaticInstance = null
    instance?.close()
  }
}
