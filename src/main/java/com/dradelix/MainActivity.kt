/*
 * Hosts the React Native root component "DradeLix" and adds platform glue around it. Phone-sized
 * screens are locked to portrait, and Cast is set up when Google Play services are available.
 * Immersive mode is restored from ImmersiveModeModule's static state after configuration changes
 * or regained focus, and configuration changes are rebroadcast as an intent. Permission results go
 * to NotificationsPermissionModule first, and the download service is stopped when the activity is
 * destroyed.
 */
package com.dradelix

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import com.brentvatne.exoplayer.download.RaiDownloadService
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dradelix.modules.ImmersiveModeModule
import com.dradelix.modules.NotificationsPermissionModule

class MainActivity : ReactActivity() {
    override fun getMainComponentName(): String = "DradeLix"

    override fun createReactActivityDelegate(): ReactActivityDelegate =
        DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the first layout already uses portrait; with
        // smallestScreenWidthDp 411 the lock applies, with 800 it does not.
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Passing null instead of savedInstanceState makes the activity start without restoring
        // saved view state when it is recreated.
        super.onCreate(null)
        try {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val isGmsAvailable =
                googleApiAvailability.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
            if (isGmsAvailable) {
                // Called only for its side effect of creating the shared Cast context; the
                // returned instance is not kept.
                CastContext.getSharedInstance(this)
            }
        } catch (_: Exception) {
            // Cast is optional; initialization failures are ignored.
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, so any download the service is performing ends along with
        // the activity.
        stopService(Intent(this, RaiDownloadService::class.java))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-apply the saved immersive state on rotate.
        if (ImmersiveModeModule.isEnabled) {
            // The second argument is always true here, because this path only runs when the saved
            // state says immersive mode is on.
            ImmersiveModeModule.apply(this, true)
        }
        // Broadcast the new configuration to interested listeners.
        val configChanged = Intent("onConfigurationChanged")
        // Configuration is Parcelable, so it can travel as an extra; receivers must register for
        // the plain action string "onConfigurationChanged".
        configChanged.putExtra("newConfig", newConfig)
        sendBroadcast(configChanged)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reapply immersive mode on focus regain to keep the chosen state stable.
        if (hasFocus && ImmersiveModeModule.isEnabled) {
            ImmersiveModeModule.apply(this, true)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // A true result means the module consumed this request code, so the default handling is
        // skipped.
        if (NotificationsPermissionModule.handlePermissionResult(requestCode, grantResults)) {
            return
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The 600dp smallest width is the threshold separating tablets from phones for the portrait
     * lock.
     */
    private val isTablet: Boolean
        get() = resources.configuration.smallestScreenWidthDp >= 600
}
