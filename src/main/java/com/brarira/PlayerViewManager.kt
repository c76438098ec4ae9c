package com.brarira

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext

/**
 * Makes the native PlayerView that JavaScript renders as BrariraPlayerView; the module's commands
 * find it by its reactTag.
 */
class PlayerViewManager : SimpleViewManager<PlayerView>() {

    override fun getName(): String = NAME

    override fun createViewInstance(reactContext: ThemedReactContext): PlayerView = PlayerView(reactContext)

    companion object {
        const val NAME = "BrariraPlayerView"
    }
}
