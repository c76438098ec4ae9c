/*
 * Application entry point that configures React Native: the host combines autolinked packages with
 * AppInteropPackage, loads the "index" module, and leaves developer support off. reactHost is
 * derived lazily from that host. onCreate registers the orientation lifecycle callbacks and then
 * loads React Native.
 */
package com.dradelix

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import kotlin.LazyThreadSafetyMode
import org.wonday.orientation.OrientationActivityLifecycle

class MainApplication : Application(), ReactApplication {

    override val reactNativeHost: ReactNativeHost = object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
                // Appended after the autolinked packages, so the app's own modules are registered
                // last.
                add(AppInteropPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        // Always false, so the app uses its bundled JavaScript rather than a development server.
        override fun getUseDeveloperSupport(): Boolean = false
    }

    /**
     * NONE skips synchronization, so the first access is expected on a single thread.
     */
    override val reactHost: ReactHost by lazy(LazyThreadSafetyMode.NONE) {
        DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(OrientationActivityLifecycle.getInstance())
        ReactNativeApplicationEntryPoint.loadReactNative(this)
    }
}
