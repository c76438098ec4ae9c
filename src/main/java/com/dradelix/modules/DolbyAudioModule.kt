/*
 * Reports to JS whether the device can both decode Dolby audio and play it out. The promise
 * resolves true only when an AC-4 or E-AC-3 decoder exists and the output check passes. An
 * exception thrown while checking rejects it with DOLBY_CHECK_ERROR.
 */
package com.dradelix.modules

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodecList
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeDolbyAudioSpec

@ReactModule(name = DolbyAudioModule.NAME)
class DolbyAudioModule(reactContext: ReactApplicationContext) : NativeDolbyAudioSpec(reactContext) {
  
  override fun getName(): String = NAME
  
  override fun isDolbySupported(promise: Promise) {
    try {
      val hasDolbyCodec = checkDolbyCodecSupport()
      val hasAudioOutput = checkAudioOutputSupport()
      
      promise.resolve(hasDolbyCodec && hasAudioOutput)
    } catch (e: Exception) {
      promise.reject("DOLBY_CHECK_ERROR", "Error checking Dolby support: ${e.message}", e)
    }
  }
  
  /**
   * Walks every codec the platform lists and skips encoders. It returns true at the first decoder
   * whose MIME types include audio/ac4 or audio/eac3, so a device with only AC-3 decoders counts
   * as unsupported.
   */
  private fun checkDolbyCodecSupport(): Boolean {
    val codecCount = MediaCodecList.getCodecCount()
    for (i in 0 until codecCount) {
      val codecInfo = MediaCodecList.getCodecInfoAt(i)
      if (!codecInfo.isEncoder) {
        for (type in codecInfo.supportedTypes) {
          if (type == "audio/ac4" || type == "audio/eac3") {
            return true
          }
        }
      }
    }
    return false
  }
  
  /**
   * Leans toward true: a missing AudioManager, an empty output list or any exception all count as
   * supported.
   */
  private fun checkAudioOutputSupport(): Boolean {
    try {
      val audioManager = reactApplicationContext.getSystemService(
        AudioManager::class.java
      ) ?: return true
      
      val devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
      
      if (devices.isEmpty()) {
        return true
      }
      
      for (device in devices) {
        // A built-in speaker or earpiece passes at once. The encoding scan below therefore only
        // decides the result for outputs listed before such a device.
        if (device.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER || 
            device.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
          return true
        }
        
        val encodings = device.encodings
        for (encoding in encodings) {
          if (encoding == android.media.AudioFormat.ENCODING_AC3 ||
              encoding == android.media.AudioFormat.ENCODING_E_AC3 ||
              encoding == android.media.AudioFormat.ENCODING_AC4) {
            return true
          }
        }
      }
      
      for (device in devices) {
        if (device.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER || 
            device.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
          return true
        }
      }
      
      // Reached only when no output is a built-in speaker or earpiece and none reports AC-3,
      // E-AC-3 or AC-4 encoding. An example is a lone HDMI sink offering only PCM.
      return false
      
    } catch (e: Exception) {
      return true
    }
  }
  
  companion object {
    const val NAME = "DolbyAudioModule"
  }
}
