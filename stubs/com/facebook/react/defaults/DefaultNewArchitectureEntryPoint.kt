// Stand-in for React Native's DefaultNewArchitectureEntryPoint (not served; its core is native):
// whether the new architecture (Fabric) is on; ReactNativeApplicationEntryPoint.loadReactNative
// switches it on.
package com.facebook.react.defaults

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  @JvmStatic
  fun load() {
    fabricEnabled = true
  }
}
