/*
 * Answers React Native's synchronous build queries with fixed strings: the build type is always
 * "release" and the flavor always "gmsProd", regardless of how the app was built.
 */
package com.dradelix.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeBuildVariantSpec

@ReactModule(name = BuildVariantModule.NAME)
class BuildVariantModule(reactContext: ReactApplicationContext) : NativeBuildVariantSpec(reactContext) {

  override fun getName(): String = NAME

  override fun getBuildTypeSync(): String = "release"

  override fun getFlavorSync(): String = "gmsProd"

  companion object {
    const val NAME = "BuildVariant"
  }
}
