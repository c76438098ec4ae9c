package it.evrinex.core

import android.app.Activity
import android.content.Intent
import backend.BackendServer
import backend.MobileBackend
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.splash.SplashActivity
import it.evrinex.ui.startup.StartUpActivity
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs the Kotlin app as it starts: the backend replacement, then StartUp, Splash and Main. */
object KotlinApp {

    fun startBackend() {
        BackendServer.start()
        MobileBackend.register()
    }

    /** Idles the main looper until [predicate] holds (the app's calls run on other threads). */
    fun <T> waitFor(timeoutMillis: Long = 20_000, predicate: () -> T?): T {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            ShadowLooper.idleMainLooper()
            predicate()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The next activity [from] starts. */
    fun nextStarted(from: Activity): Intent = waitFor { shadowOf(from).nextStartedActivity }

    /**
     * Ends the test's app: its activities are destroyed, so that the work still under way (a page's
     * load, a player) updates no page after the test (it came into the next test, whose app may have
     * no Koin); then Koin stops.
     */
    fun stop() {
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        monitor.getActivitiesInStage(Stage.RESUMED).forEach(instrumentation::callActivityOnPause)
        (monitor.getActivitiesInStage(Stage.PAUSED) + monitor.getActivitiesInStage(Stage.STARTED)).forEach(instrumentation::callActivityOnStop)
        (monitor.getActivitiesInStage(Stage.STOPPED) + monitor.getActivitiesInStage(Stage.CREATED)).forEach(instrumentation::callActivityOnDestroy)
        stopKoin()
    }

    /** The launcher activity as the manifest names it, through the splash to the main screen. */
    fun startToMain(): MainActivity {
        startBackend()
        val startUp = Robolectric.buildActivity(StartUpActivity::class.java).setup().get()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, nextStarted(startUp)).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, nextStarted(splash)).setup().get()
    }
}
