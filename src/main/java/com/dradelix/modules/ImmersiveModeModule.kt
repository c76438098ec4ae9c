/*
 * Switches the current activity's window between immersive fullscreen and normal display when JS
 * asks. setImmersive records the choice in a static flag, then runs apply on the UI thread. Both
 * apply and isEnabled live in the companion with @JvmStatic, so they can be used without a module
 * instance. apply swaps the window background and sets the display-cutout mode on API 28+. It then
 * hides or shows the system bars through WindowInsetsControllerCompat on API 30+, or through
 * decorView visibility flags below that.
 */
package com.dradelix.modules

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeImmersiveModeSpec
import it.evrinex.raireact.R
import kotlin.jvm.JvmStatic

/**
 * Toggles fullscreen / immersive mode for the current activity from JS.
 *
 * API 30+ uses WindowInsetsController (edge-to-edge, hide system bars).
 * Pre-API 30 uses the deprecated SYSTEM_UI_FLAG_* approach via window.decorView.
 */
@ReactModule(name = ImmersiveModeModule.NAME)
class ImmersiveModeModule(reactContext: ReactApplicationContext) : NativeImmersiveModeSpec(reactContext) {

  override fun getName(): String = NAME

  override fun setImmersive(enabled: Boolean) {
    // With no current activity the call is dropped entirely, and isEnabled keeps its previous
    // value.
    val activity = reactApplicationContext.currentActivity ?: return
    isEnabled = enabled
    UiThreadUtil.runOnUiThread { apply(activity, enabled) }
  }

  companion object {
    const val NAME = "ImmersiveMode"

    /**
     * Written only by setImmersive, before the UI-thread work runs, so it can already read true
     * while the window still shows its bars.
     */
    @JvmStatic
    var isEnabled = false
      private set

    @JvmStatic
    fun apply(activity: Activity, enabled: Boolean) {
      val window = activity.window ?: return
      // The player and the rest of the app use different window backgrounds.
      window.setBackgroundDrawableResource(
        if (enabled) R.color.player_window_background else R.color.window_background
      )
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val attrs = window.attributes
        // When disabled, the default cutout mode is restored. When enabled, content may draw into
        // the cutout area: ALWAYS on API 30+, SHORT_EDGES on API 28 and 29.
        attrs.layoutInDisplayCutoutMode = when {
          !enabled -> WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
          Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
          }
          else -> WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        // The modified attributes object must be assigned back for the window to pick up the new
        // cutout mode.
        window.attributes = attrs
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Passing !enabled lets content lay out under the system bars only while immersive.
        WindowCompat.setDecorFitsSystemWindows(window, !enabled)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (enabled) {
          // Hidden bars reappear temporarily when the user swipes from a screen edge, then hide
          // again.
          controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
          controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
          controller.show(WindowInsetsCompat.Type.systemBars())
        }
      } else {
        @Suppress("DEPRECATION")
        applyLegacy(window, enabled)
      }
    }

    @Suppress("DEPRECATION")
    private fun applyLegacy(window: Window, enabled: Boolean) {
      if (enabled) {
        // Drop FLAG_FORCE_NOT_FULLSCREEN, go fullscreen and hide the system bars in sticky immersive mode.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = (
          View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
        )
      } else {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Assigning SYSTEM_UI_FLAG_VISIBLE clears all six visibility flags set in the enabled
        // branch in one step.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
      }
    }
  }
}
