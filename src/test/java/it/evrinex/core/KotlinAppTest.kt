package it.evrinex.core

import android.content.Intent
import android.net.Uri
import android.os.Looper
import backend.MobileBackend
import it.evrinex.R
import it.evrinex.deeplink.DeeplinkActivity
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The Kotlin app's start and its deep links, as DradeLixMobileApp joins them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class KotlinAppTest {

    @After
    fun stop() = KotlinApp.stop()

    @Test
    fun startsThroughSplashToTheMainScreenWithTheConfiguredMenu() {
        val main = KotlinApp.startToMain()
        val menu = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNav_main)!!.menu
        assertEquals(listOf("Home", "Guida Tv", "Cerca", "Altro"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(R.id.homeFragment, main.navController.currentDestination?.id)
    }

    @Test
    fun aDeepLinkOpensItsDestinationOnTheMainScreen() {
        KotlinApp.startBackend()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.tvportal.example/programmi/ilcommissario"))
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, link).setup().get()
        // The consent page can't load here: the dialog gives up after its timeout and hands over.
        KotlinApp.waitFor { deeplink.supportFragmentManager.findFragmentByTag("CmpWebViewFragment") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, KotlinApp.nextStarted(deeplink)).setup().get()
        val main = Robolectric.buildActivity(MainActivity::class.java, KotlinApp.nextStarted(splash)).setup().get()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.programCardFragment } }
        assertEquals(
            "http://localhost:18765/mobile/programmi/ilcommissario.json",
            main.navController.currentBackStackEntry?.arguments?.getString("pathId")
        )
        MobileBackend.register()
    }
}
