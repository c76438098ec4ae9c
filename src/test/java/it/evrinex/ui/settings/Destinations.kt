package it.evrinex.ui.settings

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import it.evrinex.R
import it.evrinex.core.KotlinApp
import it.evrinex.deeplink.DeeplinkActivity
import it.evrinex.login.ui.AccessActivity
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ways the destinations' tests reach them from the app's start. */
object Destinations {

    /** The app opened from a link to [url], through the deep link's consent and the splash. */
    fun fromLink(url: String): MainActivity {
        KotlinApp.startBackend()
        val deeplink = Robolectric.buildActivity(DeeplinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get()
        KotlinApp.waitFor { deeplink.supportFragmentManager.findFragmentByTag("CmpWebViewFragment") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, KotlinApp.nextStarted(deeplink)).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, KotlinApp.nextStarted(splash)).setup().get()
    }

    /**
     * Logs in as a user does: the other menu's account entry asks for the login, whose sheet opens the
     * login page; its result comes back to the main screen. The other menu stays open.
     */
    fun login(main: MainActivity, email: String = "mario.rossi@example.it", password: String = "Password1") {
        openOtherMenuEntry(main, "Il mio account")
        val sheet = KotlinApp.waitFor { main.supportFragmentManager.findFragmentByTag(LoginRequiredBottomSheetFragment::class.java.simpleName) }
        KotlinApp.waitFor { sheet.view?.findViewById<View>(R.id.btn_loginRequired_ok) }.performClick()
        val opened = KotlinApp.nextStarted(main)
        val access = Robolectric.buildActivity(AccessActivity::class.java, opened).setup().get()
        KotlinApp.waitFor { access.findViewById<View>(R.id.btn_login) }
        access.findViewById<EditText>(R.id.edt_email)!!.setText(email)
        access.findViewById<EditText>(R.id.edt_pwd)!!.setText(password)
        access.findViewById<View>(R.id.btn_login)!!.performClick()
        KotlinApp.waitFor { access.isFinishing.takeIf { it } }
        shadowOf(main).receiveResult(opened, shadowOf(access).resultCode, shadowOf(access).resultIntent)
        KotlinApp.waitFor { sheet.takeIf { it.isRemoving || !it.isAdded } }
    }

    /** The other menu's entry [name]. */
    fun openOtherMenuEntry(main: MainActivity, name: String) {
        main.findViewById<View>(R.id.navigation_other_menu)!!.performClick()
        val menu = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_other_menu)?.takeIf { it.childCount > 0 } }
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_otherMenu_name)?.text == name }.performClick()
    }

    /** The other menu's settings entry opens the settings. */
    fun openSettings(main: MainActivity) {
        openOtherMenuEntry(main, "Impostazioni")
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.settingsFragment } }
    }

    /** A settings entry's page. */
    fun openFromSettings(main: MainActivity, entry: Int, destination: Int) {
        openSettings(main)
        KotlinApp.waitFor { main.findViewById<View>(entry) }.performClick()
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == destination } }
    }

    /** The view [id] of the page or dialog showing on the main screen. */
    fun <T : View> view(main: MainActivity, id: Int): T? = fragments(main.supportFragmentManager.fragments)
        .firstNotNullOfOrNull { it.view?.findViewById<T>(id)?.takeIf { v -> v.isShown } }

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }.reversed()
}
