// Stand-in for React Native's DefaultReactHost (not served; its core is native): gives the process
// its one ReactHost. Modules run through the ReactNativeHost's ReactInstanceManager, so the host
// keeps nothing else.
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

object DefaultReactHost {
  private val reactHost = object : ReactHost {}

  @JvmStatic
  @Suppress("UNUSED_PARAMETER")
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost = reactHost
}
