package it.evrinex.playrai

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.support.v4.widget.DrawerLayout
import android.view.Gravity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import backend.MobileBackend
import backend.PlayraiBackend
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import android.support.v4.app.Fragment
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.PrivacyPolicyActivity
import it.evrinex.playrai.activity.SplashActivity
import it.evrinex.playrai.fragment.HomePageFragment
import it.evrinex.playrai.fragment.TutorialFragmentNew
import it.evrinex.playrai.fragment.VideoFragmentForSmartphone
import it.evrinex.playrai.flow.OpenProtectedContentFragment
import com.brarira.DeviceDecoders
import com.facebook.FacebookSdk
import java.util.concurrent.Executors
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import android.os.Looper
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Runs the old app as it starts: the backend replacement, then Splash (its checks) and the home. */
object OldApp {

    /** The version the app reports (its splash label and user agents); the installed package says the same. */
    const val VERSION = "2.4.0"

    /** Where the Facebook SDK works (its install report waits for good on Robolectric's never-connected ad id service). */
    private val facebookWork = Executors.newCachedThreadPool()

    fun startBackend() {
        BackendServer.start()
        MobileBackend.register()
        PlayraiBackend.register()
        // On AsyncTask's pool (the SDK's default) those waits took every thread after some twenty homes, the app's own tasks
        // then waited behind them.
        FacebookSdk.setExecutor(facebookWork)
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

    /** The app started again from its launcher: the splash (Play services' notice passed) opens the home. */
    fun restart(): OnlineHomeActivity {
        val splash = launchSplash()
        clickInDialog(splash, "dialog", R.id.button_abort)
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

    /** [startToHome] with the first-run tutorial closed: the home as a user meets it. */
    fun home(): OnlineHomeActivity = startToHome().also(::closeTutorial)

    /** The home feed once its rows, the cover and the rows the backend serves apart, are in place. */
    fun feed(home: OnlineHomeActivity): RecyclerView = waitFor {
        val fragment = home.supportFragmentManager.findFragmentById(R.id.container) as? HomePageFragment
        fragment?.recyclerView?.takeIf { list -> list.childCount > 2 }
    }

    /** The texts shown under [view], in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks what shows [text] under [root] (the closest clickable view around it), as a user taps it. */
    fun click(root: View, text: String) {
        val shown = waitFor { find(root) { it is TextView && it.isShown && it.text.toString() == text } }
        var view: View = shown
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Lets a second pass and draws [activity]'s window, as a screen does: what slides (the drawer that a menu row
     * closed) comes to its end. Robolectric draws nothing by itself, so a slide left in course takes the next touch;
     * two frames, as the drawer's shade (which takes touches too) follows its slide one frame late.
     */
    fun frames(activity: Activity) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        repeat(2) { activity.window.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) } }
        ShadowLooper.idleMainLooper()
    }

    /** Taps [view] as a finger does: a touch down and up at its middle (or at [x], [y] in it), handed to its window (what takes it, clicks). */
    fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0))
        }
        // What the touch set moving (a gallery's fling) posts itself again until its time is out: the clock moves a frame
        // with each task run.
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (!looper.isIdle) looper.runOneTask().also { ShadowSystemClock.advanceBy(Duration.ofMillis(16)) } }
    }

    /** The first view under [root] that matches. */
    fun find(root: View, matches: (View) -> Boolean): View? = when {
        matches(root) -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), matches) }.firstOrNull()
        else -> null
    }

    /** The home's content fragment once it is of type [T] and its view is up. */
    inline fun <reified T : Fragment> content(home: OnlineHomeActivity): T = waitFor {
        ShadowLooper.idleMainLooper()
        (home.supportFragmentManager.findFragmentById(R.id.container) as? T)?.takeIf { it.view != null }
    }

    /** The home feed's row titled [title] (its name, then its items). */
    fun row(home: OnlineHomeActivity, title: String): View {
        val feed = feed(home)
        return waitFor { (0 until feed.childCount).map { feed.getChildAt(it) }.firstOrNull { texts(it).firstOrNull() == title } }
    }

    /** Lets the clock run (the player's time) until [done] holds. */
    fun <T> play(done: () -> T?): T = waitFor(30_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        done()
    }

    /** Opens the drawer once its menu is in; gives the drawer. */
    fun openDrawer(home: OnlineHomeActivity): View {
        waitFor { home.navigationDrawerFragment.adapter?.menu }
        (home.findViewById<View>(R.id.drawer_layout) as DrawerLayout).openDrawer(Gravity.START, false)
        return home.findViewById<View>(R.id.drawer)!!
    }

    /** Opens the drawer and taps the menu's row titled [title]. */
    fun openMenu(home: OnlineHomeActivity, title: String) = click(openDrawer(home), title)

    /** The video page of the series' episode the home's "Serie" row opens (its player's decoders in place). */
    fun openSeriesEpisode(home: OnlineHomeActivity): VideoFragmentForSmartphone {
        DeviceDecoders.install()
        click(row(home, "Serie"), "La squadra")
        content<OpenProtectedContentFragment>(home).view!!.findViewById<View>(R.id.btncontinue).performClick()
        return content(home)
    }
}
