/*
 * Checks the app's smaller native modules from the JavaScript side: build variant, notification
 * permission, legacy preference data, Dolby support and immersive mode. Where a module depends on
 * the activity, the test calls the activity's own callbacks for permission results, configuration
 * changes and window focus, so the checks cover how the activity passes these on. Preferences and
 * the codec list are set directly through Android's preference manager and Robolectric's codec
 * list before the module reads them.
 */
package com.dradelix

import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaFormat
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
import android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
import androidx.preference.PreferenceManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

@RunWith(RobolectricTestRunner::class)
class AppModulesTest {
    private val js = JsSide()

    @Test
    fun buildVariantGivesFlavourAndBuildType() {
        val module = js.module<NativeBuildVariantSpec>("BuildVariant")
        // The test build is the gmsProd flavour in release.
        assertEquals("gmsProd", module.flavorSync)
        assertEquals("release", module.buildTypeSync)
    }

    @Test
    fun notificationsPermissionIsAskedAndAnsweredThroughMainActivity() {
        val module = js.module<NativeNotificationsPermissionSpec>("NotificationsPermission")
        val activity = js.activity.get()
        // A request is needed while the app does not hold the permission.
        assertTrue(module.shouldRequestPermission())

        // The promise stays unsettled until the activity receives a result for the request code it
        // asked with.
        val granted = PromiseImpl().also { module.requestPermission(it) }
        assertFalse(granted.isSettled)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Handing the recorded request code and permissions back through the activity settles the
        // pending promise with true.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(true, granted.value)

        val denied = PromiseImpl().also { module.requestPermission(it) }
        // A second request reuses the recorded request code, and a denial settles it with false.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(false, denied.value)

        // Once the app holds the permission, nothing is asked and the request resolves true at
        // once.
        shadowOf(js.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertFalse(module.shouldRequestPermission())
        assertEquals(true, js.call { module.requestPermission(it) }.value)
    }

    @Test
    fun legacyDataKeepsValuesOnTheAppsPreferences() {
        val module = js.module<NativeLegacyDataSpec>("LegacyDataModule")
        val prefs = PreferenceManager.getDefaultSharedPreferences(js.app)
        // Each setter returns true; setIntSync takes a double and stores an integer, so 3.9 reads
        // back as 3.0.
        assertTrue(module.setStringSync("s", "text") && module.setIntSync("i", 3.9) && module.setBooleanSync("b", true))
        // Each value is written by its type, so 7.0 is stored as the integer 7 and strings and
        // booleans as themselves, as the reads below show.
        module.setMultipleSync(JavaOnlyMap.of("n", 7.0, "t", "more", "on", false))
        assertEquals("text", module.getStringSync("s"))
        assertEquals(3.0, module.getIntSync("i")!!, 0.0)
        assertEquals(7.0, module.getIntSync("n")!!, 0.0)
        assertEquals("more", module.getStringSync("t"))
        assertTrue(prefs.getBoolean("b", false) && !prefs.getBoolean("on", true))

        // Removing a key makes its getter return null, and clearSync empties the values written
        // before.
        module.removeSync("n")
        assertNull(module.getIntSync("n"))
        module.clearSync()
        assertNull(module.getStringSync("s"))
    }

    @Test
    fun legacyDataReadsAndReplacesTheOldConsent() {
        val module = js.module<NativeLegacyDataSpec>("LegacyDataModule")
        // With no consent keys saved, legacyCmpSync is null.
        assertNull(module.legacyCmpSync)
        // What the old native app left on the same preferences.
        PreferenceManager.getDefaultSharedPreferences(js.app).edit()
            .putString("IABTCF_TCString", "CO-old").putInt("IABTCF_gdprApplies", 1)
            .putString("OIL_consent", "x").putString("other", "kept").commit()
        // Only the IABTCF_ and OIL_consent keys come back, each with its stored type; the
        // unrelated key is left out.
        assertEquals(mapOf("IABTCF_TCString" to "CO-old", "IABTCF_gdprApplies" to 1, "OIL_consent" to "x"), module.legacyCmpSync!!.toHashMap())

        // Replacing drops every old consent key, even those missing from the new map. It writes
        // the consent keys given, with 4.0 stored as 4, ignores other keys, and leaves the
        // unrelated preference as it was.
        assertTrue(module.replaceCmpSync(JavaOnlyMap.of("IABTCF_TCString", "CO-new", "IABTCF_PolicyVersion", 4.0, "other", "ignored")))
        assertEquals(mapOf("IABTCF_TCString" to "CO-new", "IABTCF_PolicyVersion" to 4), module.legacyCmpSync!!.toHashMap())
        assertEquals("kept", module.getStringSync("other"))
    }

    @Test
    fun dolbyAudioNeedsADolbyDecoder() {
        val module = js.module<NativeDolbyAudioSpec>("DolbyAudioModule")
        // Robolectric's device lists no E-AC-3 decoder, so the check resolves false.
        assertEquals(false, js.call { module.isDolbySupported(it) }.value)

        ShadowMediaCodecList.reset() // the device's codec list is read once; this makes it read again
        // A single decoder for audio/eac3 is enough for the check to resolve true.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("eac3.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat.createAudioFormat("audio/eac3", 48000, 2)).build()
            ).build()
        )
        assertEquals(true, js.call { module.isDolbySupported(it) }.value)
    }

    @Test
    fun immersiveModeIsSetOnMainActivityAndKeptOnRotationAndFocus() {
        val module = js.module<NativeImmersiveModeSpec>("ImmersiveMode")
        val window = js.activity.get().window
        fun cutout() = window.attributes.layoutInDisplayCutoutMode
        fun background() = (window.decorView.background as ColorDrawable).color
        // lose() puts the cutout mode back to the default, so each later check shows that the
        // activity set it again.
        fun lose() { window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT } }

        // Immersive mode sets the always cutout mode and a black window background.
        module.setImmersive(true)
        js.idle()
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, cutout())
        assertEquals(Color.BLACK, background())

        lose()
        // A change to landscape through the activity applies the cutout mode again.
        js.activity.configurationChange(Configuration(window.context.resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, cutout())
        // The activity also broadcasts the change with the action onConfigurationChanged, carrying
        // the new configuration as newConfig.
        val broadcast = shadowOf(js.app).broadcastIntents.last { it.action == "onConfigurationChanged" }
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, (broadcast.getParcelableExtra("newConfig", Configuration::class.java))!!.orientation)
        lose()
        // Regaining window focus applies the cutout mode again as well.
        js.activity.get().onWindowFocusChanged(true)
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, cutout())

        // Leaving immersive mode restores the default cutout mode and a white background.
        module.setImmersive(false)
        js.idle()
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT, cutout())
        assertEquals(Color.WHITE, background())
    }
}
