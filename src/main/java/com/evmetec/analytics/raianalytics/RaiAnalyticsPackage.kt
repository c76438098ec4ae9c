package com.evmetec.analytics.raianalytics

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/** The library's package: what the app's autolinking list registers. */
class RaiAnalyticsPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(RaiAnalyticsModule(reactContext))
}
