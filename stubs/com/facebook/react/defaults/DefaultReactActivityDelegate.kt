// Stand-in for React Native's DefaultReactActivityDelegate (not served; its core is native): the
// delegate the app template makes. The stand-in has one renderer, so the root view is the same
// with Fabric on or off.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  @Suppress("UNUSED_PARAMETER") fabricEnabled: Boolean = false
) : ReactActivityDelegate(activity, mainComponentName)
