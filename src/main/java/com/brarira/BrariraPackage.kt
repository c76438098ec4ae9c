/*
 * React Native calls both factories when it builds the app's packages; each returns one new
 * instance, the module bound to the given React context, the view manager needing none.
 */
package com.brarira

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The library's package: the player module and the player view's manager.
 */
class BrariraPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(PlayerModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(PlayerViewManager())
}
