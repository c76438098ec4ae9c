// Stand-in for react-native-video's ReactNativeVideoManager (not served on Maven Central): the
// registry of plugins. A video player reports each ExoPlayer it makes or removes here, and every
// registered plugin hears of it.
package com.brentvatne.react

import androidx.media3.exoplayer.ExoPlayer
import com.brentvatne.exoplayer.RNVExoplayerPlugin
import java.util.concurrent.CopyOnWriteArrayList

class ReactNativeVideoManager private constructor() {
  private val plugins = CopyOnWriteArrayList<RNVExoplayerPlugin>()

  fun registerPlugin(plugin: RNVExoplayerPlugin) {
    plugins.addIfAbsent(plugin)
  }

  fun unregisterPlugin(plugin: RNVExoplayerPlugin) {
    plugins.remove(plugin)
  }

  fun onInstanceCreated(id: String, player: ExoPlayer) {
    plugins.forEach { it.onInstanceCreated(id, player) }
  }

  fun onInstanceRemoved(id: String, player: ExoPlayer) {
    plugins.forEach { it.onInstanceRemoved(id, player) }
  }

  companion object {
    private val INSTANCE = ReactNativeVideoManager()

    @JvmStatic
    fun getInstance(): ReactNativeVideoManager = INSTANCE
  }
}
