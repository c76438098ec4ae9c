/*
 * Starts the Kotlin app under Robolectric and checks the main screen, the migration of profiles
 * stored by an earlier version, and a deep link. KotlinApp chains the activities, building each
 * one from the intent the previous one started. After each test, every activity is destroyed and
 * Koin stops, so work still under way reaches no later test.
 */
package it.evrinex.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.MobileBackend
import it.evrinex.R
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.deeplink.DeeplinkActivity
import it.evrinex.services.utils.migrations.CredentialMigration
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** The Kotlin app's start and its deep links, as DradeLixMobileApp joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class KotlinAppTest {

    /**
     * Runs after every test, failed ones included.
     */
    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun startsThroughSplashToTheMainScreenWithTheConfiguredMenu() {
        val main = KotlinApp.startToMain()
        val menu = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav_main)!!.menu
        // Checks the bottom navigation titles in menu order and requires the home fragment as the
        // start destination.
        assertEquals(listOf("Home", "Guida Tv", "Cerca", "Altro"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun theProfilesAnEarlierVersionStoredAreMigratedWithoutLoggingThem() {
        // Seeds the app preferences with a selected profile in the stored JSON format before
        // startup, so the migration has something to move.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesRepository.SHARED_PREFS, Context.MODE_PRIVATE).edit()
            .putString(CredentialMigration.USER_PROFILE_DATA, """{"101": {"uid": 101, "isSelected": true, "authToken": "token-101-old"}}""").commit()
        KotlinApp.startToMain()
        // The migration must log under its tag, yet no logged line may contain the stored token.
        val logged = ShadowLog.getLogsForTag("USER_MIGRATION").map { it.msg }
        assertTrue(logged.isNotEmpty())
        assertFalse(logged.any { "token-101-old" in it })
    }

    @Test
    fun aDeepLinkOpensItsDestinationOnTheMainScreen() {
        KotlinApp.startBackend()
        // The link arrives as an ACTION_VIEW intent at DeeplinkActivity, which takes the place of
        // the launcher as the entry point.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tvportal.example/programmi/ilcommissario"))
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, link).setup().get()
        // The consent page can't load here: the dialog gives up after its timeout and hands over.
        KotlinApp.waitFor { deeplink.supportFragmentManager.findFragmentByTag("CmpWebViewFragment") }
        // Four seconds of main-looper time let the consent dialog's timeout pass, so the deep link
        // activity goes on to start the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, KotlinApp.nextStarted(deeplink)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, KotlinApp.nextStarted(splash)).setup().get()
        // The link's path becomes a program card destination whose pathId argument names that
        // program's JSON document on the local backend.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals(
            "http://localhost:18765/mobile/programmi/ilcommissario.json",
            main.navController.currentBackStackEntry?.arguments?.getString("pathId")
        )
        MobileBackend.register()
    }
}
