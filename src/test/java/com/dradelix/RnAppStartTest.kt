/*
 * Launches the app from the package's own launcher intent and checks what that start leaves
 * behind. It checks the resolved activity class, then the root view under the content frame, its
 * description and the requested orientation. It also checks that the host's package list ends with
 * AppInteropPackage and that BuildVariant is reachable. Last, it checks that taking the activity
 * down to destroy stops the download service.
 */
package com.dradelix

import android.content.pm.ActivityInfo
import android.content.Intent
import com.facebook.react.ReactRootView
import com.brentvatne.exoplayer.download.RaiDownloadService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RnAppStartTest {
    @Test
    fun launcherStartsTheMainComponentOnTheAppsHost() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher filter; the !! fails the test at
        // once if the package declares none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)

        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        // Child 0 of android.R.id.content is the view the activity set as its content.
        val root = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        assertTrue(root is ReactRootView)
        assertEquals("DradeLix", root.contentDescription)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)

        val host = (app as MainApplication).reactNativeHost.reactInstanceManager
        // Checks the app's own package is joined after every other package in the host's list.
        assertTrue(host.packages.last() is AppInteropPackage)
        assertNotNull(host.currentReactContext!!.getNativeModule("BuildVariant"))

        // nextStoppedService takes the oldest stopService call recorded since start; comparing
        // only components checks that it targeted RaiDownloadService.
        controller.pause().stop().destroy()
        assertEquals(Intent(app, RaiDownloadService::class.java).component, shadowOf(app).nextStoppedService.component)
    }
}
