package it.evrinex.playrai

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import backend.BackendServer
import backend.PlayraiBackend
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.PrivacyPolicyActivity
import it.evrinex.playrai.activity.SplashActivity
import it.evrinex.playrai.fragment.HomePageFragment
import it.evrinex.playrai.fragment.TutorialFragmentNew
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs the old app as it starts: the backend replacement, then Splash (its checks) and the home. */
object OldApp {

    /** The version the app reports (its splash label and user agents); the installed package says the same. */
    const val VERSION = "2.4.0"

    fun startBackend() {
        BackendServer.start()
        PlayraiBackend.register()
    }

    /** The launcher activity as the manifest names it. */
    fun launchSplash(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = VERSION
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
    }

    /** Clicks the view [id] of the dialog fragment shown under [tag]. */
    fun clickInDialog(activity: FragmentActivity, tag: String, id: Int) {
        val dialog = waitFor { activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? }
        waitFor { dialog.view }.findViewById<View>(id)!!.performClick()
    }

    /**
     * The start from the launcher to the home: Splash pings the network, finds no Play services (its
     * notice is passed with "continue"), reads the configuration and the app version, the country
     * and the privacy policy (accepted on its page), checks the login token and opens the home.
     */
    fun startToHome(): OnlineHomeActivity {
        startBackend()
        val splash = launchSplash()
        clickInDialog(splash, "dialog", R.id.button_abort)
        val privacyIntent = nextStarted(splash)
        val privacy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, privacyIntent).setup().get()
        privacy.findViewById<View>(R.id.radio_btn)!!.performClick()
        privacy.findViewById<View>(R.id.continue_btn)!!.performClick()
        val result = shadowOf(privacy)
        shadowOf(splash).receiveResult(privacyIntent, result.resultCode, result.resultIntent)
        return Robolectric.buildActivity(OnlineHomeActivity::class.java, nextStarted(splash)).setup().get()
    }

    /** Closes the tutorial that the home shows over the feed on the first run of the process. */
    fun closeTutorial(home: OnlineHomeActivity) {
        ShadowLooper.idleMainLooper()
        if (home.supportFragmentManager.findFragmentById(R.id.container) is TutorialFragmentNew) {
            home.findViewById<View>(R.id.icon_close)!!.performClick()
            ShadowLooper.idleMainLooper()
        }
    }

    /** The home feed once its rows, the cover and the rows the backend serves apart, are in place. */
    fun feed(home: OnlineHomeActivity): RecyclerView = waitFor {
        val fragment = home.supportFragmentManager.findFragmentById(R.id.container) as? HomePageFragment
        fragment?.recyclerView?.takeIf { list -> list.childCount > 2 }
    }
}
