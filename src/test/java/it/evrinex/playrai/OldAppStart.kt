package it.evrinex.playrai

import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.view.View
import it.evrinex.R
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.Screens

/**
 * Starts the old Java app as the manifest says: its Application, then the launcher SplashActivity
 * through its checks to OnlineHomeActivity; closes the first-run tutorial and shows the home feed, then
 * the drawer menu.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OldAppStart {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    @Test
    fun start() {
        val home = OldApp.startToHome()
        OldApp.closeTutorial(home)
        OldApp.feed(home)
        Screens.show(home, "old-app-home")
        (home.findViewById<View>(R.id.drawer_layout) as DrawerLayout).openDrawer(Gravity.START, false)
        Screens.show(home, "old-app-drawer")
    }
}
