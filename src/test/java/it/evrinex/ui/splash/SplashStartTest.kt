/*
 * Robolectric tests that run the splash screen against a local backend, whose configuration
 * document StartConfig rewrites for each test. A test starts the backend, serves its edited
 * configuration, then builds StartUpActivity and feeds the intent it launches into a new
 * SplashActivity. The checks look at what the splash adds to its fragment manager and which
 * activities it then starts. The version test needs no activity, and the teardown puts back the
 * unedited configuration and stops the app so tests do not see each other's state.
 */
package it.evrinex.ui.splash

import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import it.evrinex.R
import it.evrinex.cmp.CmpManager
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.services.utils.VersionComparable
import it.evrinex.ui.dialog.OsVersionOutdatedDialogFragment
import it.evrinex.ui.specialsplash.SpecialSplashFragment
import it.evrinex.ui.startup.StartUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * What the splash shows before the main screen when the configuration asks: the update dialog, the special splash;
 * and the configuration's consent mapping it hands to the consent manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class SplashStartTest {

    @After
    fun stop() {
        // The handler for the unedited document is registered again, so an edited configuration
        // served by one test does not reach the next.
        StartConfig.restore()
        KotlinApp.stop()
    }

    private fun startSplash(): SplashActivity {
        val startUp = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        // SplashActivity gets the very intent StartUpActivity asked to start, with whatever extras
        // it carries.
        return Robolectric.buildActivity(SplashActivity::class.java, KotlinApp.nextStarted(startUp)).setup().get()
    }

    @Test
    fun aConfigurationThatNamesANewerVersionOpensTheUpdateDialog() {
        // The backend is up before StartConfig.serve registers the edited configuration's handler
        // on it.
        KotlinApp.startBackend()
        StartConfig.serve {
            // With force_update false, the dialog offers a button that lets the user go on without
            // updating.
            add("androidCheckForUpdate", StartConfig.json(
                """{"active": true, "target_version": "7.2.0", "force_update": false, "message": "È uscita la versione 7.2.0", "store_url": "market://details?id=it.evrinex"}"""
            ))
        }
        val splash = startSplash()
        // The dialog is added only once the configuration has been loaded, so the test waits for
        // the fragment and then for its view.
        val dialog = KotlinApp.waitFor { splash.supportFragmentManager.findFragmentByTag("os_outdated") as OsVersionOutdatedDialogFragment? }
        val view = KotlinApp.waitFor { dialog.view }
        assertEquals("È uscita la versione 7.2.0", view.findViewById<TextView>(R.id.txt_appUpdate_desc).text.toString())
        val later = view.findViewById<AppCompatButton>(R.id.btn_appUpdate_cancel)
        assertEquals(splash.getString(R.string.update_later), later.text.toString())
        // While the dialog is up, the splash holds the main screen back.
        assertNull(shadowOf(splash).nextStartedActivity)
        later.performClick()
        // "Later" lets the app go on to the main screen.
        assertEquals("it.evrinex.ui.main.MainActivity", KotlinApp.nextStarted(splash).component?.className)
    }

    @Test
    fun aRequiredUpdateIsShownBeforeAnOsWarningThatLetsTheUserOn() {
        KotlinApp.startBackend()
        StartConfig.serve {
            // minVersion 99 is above the running Android version, so this non-blocking OS warning
            // is also due, yet the required update must come first.
            add("androidCheckForOsSupport", StartConfig.json("""{"active": true, "minVersion": "99", "blocking": false, "message": "Android non più supportato"}"""))
            add("androidCheckForUpdate", StartConfig.json(
                """{"active": true, "target_version": "7.2.0", "force_update": true, "message": "Aggiorna alla versione 7.2.0", "store_url": "market://details?id=it.evrinex"}"""
            ))
        }
        val splash = startSplash()
        // The update dialog uses the same "os_outdated" tag as the OS warning, so the message text
        // shows which one is on screen.
        val dialog = KotlinApp.waitFor { splash.supportFragmentManager.findFragmentByTag("os_outdated") as OsVersionOutdatedDialogFragment? }
        val view = KotlinApp.waitFor { dialog.view }
        assertEquals("Aggiorna alla versione 7.2.0", view.findViewById<TextView>(R.id.txt_appUpdate_desc).text.toString())
        // A forced update hides the "later" button, so the user cannot skip it.
        assertEquals(android.view.View.GONE, view.findViewById<AppCompatButton>(R.id.btn_appUpdate_cancel).visibility)
    }

    @Test
    fun theUpdateCheckComparesTheVersionsPartByPart() {
        // Parts compare as numbers: in 7.1.3 against 7.2.0, the second parts 1 and 2 decide.
        assertTrue(VersionComparable("7.1.3") < VersionComparable("7.2.0"))
        // 10 beats 9 in the second part, so the comparison is not a text comparison.
        assertTrue(VersionComparable("7.10.0") > VersionComparable("7.9.9"))
        // A missing part counts like 0: 7.1 equals 7.1.0.
        assertEquals(0, VersionComparable("7.1").compareTo(VersionComparable("7.1.0")))
        // A "v" prefix and an underscore separator still compare by their numbers: 4 beats 3 in
        // the last part.
        assertTrue(VersionComparable("v7_1.4") > VersionComparable("7.1.3"))
    }

    @Test
    fun theSpecialSplashGoesToTheAppOrToTheLiveChannel() {
        KotlinApp.startBackend()
        // The configuration gives a path on the backend, not a full address.
        StartConfig.serve { addProperty("specialSplashUrl", "/speciale/splash.json") }
        val splash = startSplash()
        val special = KotlinApp.waitFor { splash.supportFragmentManager.findFragmentByTag(SpecialSplashFragment.TAG)?.view }
        assertEquals(
            "Il festival in diretta su DradeLix 1, tutte le sere alle 21",
            special.findViewById<TextView>(R.id.txt_special_desc).text.toString()
        )
        // Nothing starts while the special splash waits for a choice.
        assertNull(shadowOf(splash).nextStartedActivity)

        special.findViewById<AppCompatButton>(R.id.btn_special_goToApp).performClick()
        assertEquals("it.evrinex.ui.main.MainActivity", KotlinApp.nextStarted(splash).component?.className)
        // The "go to app" button starts exactly one activity.
        assertNull(shadowOf(splash).nextStartedActivity)

        // The main screen, with the player on the live channel above it.
        special.findViewById<AppCompatButton>(R.id.btn_special_live).performClick()
        // The live button starts two activities. Their order is not fixed by the test, so they are
        // keyed by class name.
        val started = listOf(KotlinApp.nextStarted(splash), KotlinApp.nextStarted(splash)).associateBy { it.component?.className }
        assertEquals(setOf("it.evrinex.ui.main.MainActivity", "it.evrinex.ui.player.PlayerActivity"), started.keys)
        val player = started.getValue("it.evrinex.ui.player.PlayerActivity")
        // The live channel's path comes out as a full address on the local backend.
        assertEquals("http://localhost:18765/mobile/dirette/dradelix1.json", player.getStringExtra("livePathId"))
    }

    @Test
    fun theSplashHandsTheConfiguredConsentsToTheConsentManager() {
        KotlinApp.startBackend()
        // Waiting for the splash to start the next activity lets it finish start-up, which
        // includes handing the configuration's consent mapping to the CmpManager that Koin holds.
        KotlinApp.nextStarted(startSplash())
        val cmp: CmpManager = KoinJavaComponent.get(CmpManager::class.java)
        // The configuration's "rp_pubblicita_google" needs purposes 1 and 2 and vendor 755.
        cmp.saveConsents("CP-test", """{"purpose_1": true, "purpose_2": true, "vendor_755": true}""")
        assertTrue(cmp.canBeEnabled("rp_pubblicita_google"))
        // With only these consents, comscore stays off.
        assertFalse(cmp.canBeEnabled("comscore"))
        cmp.saveConsents("CP-test", """{"purpose_1": true, "purpose_2": true, "vendor_755": false}""")
        // Withdrawing vendor 755 alone turns the Google ads off again, even though both purposes
        // are still granted.
        assertFalse(cmp.canBeEnabled("rp_pubblicita_google"))
    }
}
