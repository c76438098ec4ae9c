/*
 * Provides the React Native-hosted video view, an ExoPlayer StyledPlayerView tied to the
 * PlayerInstance held by PlayerModule. Taps are forwarded to JavaScript as onPlayerViewClick.
 * Hiding and showing the view pauses and resumes playback through the module, and detaching the
 * view may release the player.
 */
package com.brarira

import android.util.Log
import android.view.View
import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.exoplayer2.ui.StyledPlayerView

class PlayerView(context: ThemedReactContext) : StyledPlayerView(context) {
    private lateinit var playerInstance: PlayerInstance
    /**
     * Remembers whether playback was running when the view went invisible, so that only this case
     * resumes.
     */
    private var isPlaying = false

    /**
     * Takes the player from PlayerModule when the module is available; keepScreenOn stops the
     * screen from sleeping while the view is shown.
     */
    init {
        (context.getNativeModule(PlayerModule::class.java))?.run {
            this@PlayerView.playerInstance = playerInstance
        }
        setOnClickListener {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onPlayerViewClick", null)
        }
        keepScreenOn = true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        val reactContext = context as ReactContext
        // Example: if the player is playing when the view is hidden, true is stored and playback
        // pauses; when the view becomes visible, the flag resets to false and playback resumes. If
        // playback was paused when hidden, it stays paused. GONE triggers neither branch.
        if (visibility == View.INVISIBLE) {
            isPlaying = playerInstance.isPlaying()
            (reactContext.getNativeModule(PlayerModule::class.java))?.pause(id)
        } else if (visibility == View.VISIBLE && isPlaying) {
            isPlaying = false
            (reactContext.getNativeModule(PlayerModule::class.java))?.play(id)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val reactContext = context as ReactContext
        // Unbinds the ExoPlayer from this view before any release.
        setPlayer(null)
        Log.d("BrariraViewManager", "onDetactedFromWindow ${this.id}")
        run {
            (reactContext.getNativeModule(PlayerModule::class.java))?.run {
                // Releases only when this view's id matches both the last view and the last active
                // view recorded by the module; detaching any other view does not release the
                // player.
                if (lastViewId == id && lastViewActiveId == id) {
                    release(id)
                }
            }
        }
    }
}
