/*
 * Asks the user for the Android 13 notification permission on behalf of JavaScript and settles a
 * promise with the outcome. The request is asynchronous: requestPermission stores the promise, and
 * the host Activity must pass its permission callback to handlePermissionResult, which routes it
 * through the static instance to onPermissionResult. Only one pending promise is held, and it is
 * cleared once resolved.
 */
package com.dradelix.modules

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.annotations.ReactModule
import com.dradelix.NativeNotificationsPermissionSpec

@ReactModule(name = NotificationsPermissionModule.NAME)
class NotificationsPermissionModule(reactContext: ReactApplicationContext) :
    NativeNotificationsPermissionSpec(reactContext) {

    companion object {
        const val NAME = "NotificationsPermission"
        private const val NOTIFICATIONS_PERMISSION_REQUEST_CODE = 123
        private const val POST_NOTIFICATIONS_PERMISSION = android.Manifest.permission.POST_NOTIFICATIONS
        private const val TAG = "NotificationsPermissionModule"

        /**
         * Set by init to the most recently constructed module, which is the one that receives
         * routed results.
         */
        private var instance: NotificationsPermissionModule? = null

        // Static method to handle permission result callback from Activity
        fun handlePermissionResult(requestCode: Int, grantResults: IntArray): Boolean {
            // Returns true for this request code even when no instance exists, telling the caller
            // the result was consumed; other codes return false so the Activity can handle them.
            if (requestCode == NOTIFICATIONS_PERMISSION_REQUEST_CODE) {
                instance?.onPermissionResult(grantResults)
                return true
            }
            return false
        }
    }

    private var permissionPromise: Promise? = null

    init {
        instance = this
    }

    override fun getName() = NAME

    override fun shouldRequestPermission(): Boolean {
        // Below API 33 notifications need no runtime permission, so there is nothing to request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return false
        }
        return ContextCompat.checkSelfPermission(
            reactApplicationContext,
            POST_NOTIFICATIONS_PERMISSION
        ) != PackageManager.PERMISSION_GRANTED
    }

    override fun requestPermission(promise: Promise) {
        // Check if permission is needed
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Log.d(TAG, "Notification permission not needed (API < 33).")
            promise.resolve(true)
            return
        }

        // Check if permission is already granted
        if (ContextCompat.checkSelfPermission(
                reactApplicationContext, POST_NOTIFICATIONS_PERMISSION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(TAG, "Permission is already granted.")
            promise.resolve(true)
            return
        }

        // Permission needs to be requested
        val activity = reactApplicationContext.currentActivity

        // Asking requires an Activity, so without one the promise is rejected with E_NO_ACTIVITY
        // instead of waiting for a result that cannot come.
        if (activity == null) {
            promise.reject("E_NO_ACTIVITY", "Unable to find current Activity.")
            return
        }

        // Store the promise to be resolved in onPermissionResult
        this.permissionPromise = promise

        Log.d(TAG, "Requesting notifications permission...")

        // A later call made before the result arrives replaces the stored promise; the answer
        // comes back through handlePermissionResult under request code 123.
        ActivityCompat.requestPermissions(
            activity, arrayOf(POST_NOTIFICATIONS_PERMISSION), NOTIFICATIONS_PERMISSION_REQUEST_CODE
        )
    }

    private fun onPermissionResult(grantResults: IntArray) {
        Log.d(TAG, "Received notifications permission result: ${grantResults.contentToString()}")
        // An empty grantResults, which Android gives when the request is interrupted, resolves
        // false just like a denial; with no stored promise the result is only logged.
        permissionPromise?.let { promise ->
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                promise.resolve(true)
            } else {
                // Permission denied
                promise.resolve(false) // Resolve with false
            }
            // Clear the promise reference
            permissionPromise = null
        }
    }
}
