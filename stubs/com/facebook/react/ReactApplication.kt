// Stand-in for React Native's ReactApplication (not served; its core is native): the Application
// that owns the React Native hosts.
package com.facebook.react

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost?
}
