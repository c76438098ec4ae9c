package it.evrinex.core

import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Screens

/**
 * The Kotlin app's start command: DradeLixMobileApp, the launcher StartUpActivity, the splash and
 * the main screen with its home feed, whose view tree and screenshot it shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KotlinAppStart {
    @Test
    fun start() {
        val main = KotlinApp.startToMain()
        KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_home)?.takeIf { it.childCount > 0 } }
        // The cards' images load in the background: a moment for them to arrive.
        val shown = System.currentTimeMillis() + 3_000
        KotlinApp.waitFor { (System.currentTimeMillis() > shown).takeIf { it } }
        Screens.show(main, "kotlinapp-main")
    }
}
