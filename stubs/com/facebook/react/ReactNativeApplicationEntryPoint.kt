// Stand-in for React Native's ReactNativeApplicationEntryPoint (not served; its core is native):
// loads React Native at application start. There is no native library to load; it switches the
// new architecture on, as this app is built with it.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(@Suppress("UNUSED_PARAMETER") context: Context) {
    DefaultNewArchitectureEntryPoint.load()
  }
}
