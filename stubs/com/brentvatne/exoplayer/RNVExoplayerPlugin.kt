// Stand-in for react-native-video's RNVExoplayerPlugin (not served on Maven Central): a plugin that
// hears when the library's ExoPlayer instances are made and removed (ReactNativeVideoManager).
package com.brentvatne.exoplayer

import androidx.media3.exoplayer.ExoPlayer

interface RNVExoplayerPlugin {
  fun onInstanceCreated(id: String, player: ExoPlayer)

  fun onInstanceRemoved(id: String, player: ExoPlayer)
}
