// Stand-in for React Native's DefaultReactNativeHost (not served; its core is native): the
// ReactNativeHost that the app template extends.
package com.facebook.react.defaults

import android.app.Application
import com.facebook.react.ReactNativeHost

abstract class DefaultReactNativeHost protected constructor(application: Application) :
  ReactNativeHost(application)
