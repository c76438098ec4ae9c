package it.evrinex.core

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Screens

/**
 * The Kotlin app's start command: DradeLixMobileApp, the launcher StartUpActivity, the splash and
 * the main screen, whose view tree and screenshot it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KotlinAppStart {
    @Test
    fun start() {
        val main = KotlinApp.startToMain()
        Screens.show(main, "kotlinapp-main")
    }
}
