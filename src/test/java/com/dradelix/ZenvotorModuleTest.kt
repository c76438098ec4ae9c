/*
 * Drives ZenvotorModule through JsSide the way JavaScript would, reading results from settled
 * promises, emitted event names and the module's exoPlayerFacade. Each test puts a FrameLayout
 * under the activity's content view and registers it under tag 11, so the number given to addView
 * reaches a real view. startPlaylist is the shared opening: setup, wait for AdPlaylistLoaded,
 * start, wait for AdStart. Skip and end times are reached by moving the main looper's clock with
 * js.idle, not by waiting real time.
 */
package com.dradelix

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.PlayerView
import com.dradelix.zenvotor.ZenvotorModule
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerModule
import com.iab.omid.library.smartcliptv.adsession.FriendlyObstructionPurpose
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZenvotorModuleTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, context
     * and event list.
     */
    private val js = JsSide()
    private val module = js.module<NativeZenvotorSpec>("ZenvotorModule")
    private val vmap = "https://ads.example.com/vmap.xml" // not fetched: the ad SDK stand-in plays its built-in break
    private val host = FrameLayout(js.activity.get())

    init {
        js.activity.get().findViewById<ViewGroup>(android.R.id.content)!!.addView(host)
        // Tag 11 is the number addView receives; without this registration the module cannot find
        // the host view.
        js.ctx.getNativeModule(UIManagerModule::class.java)!!.registerView(11, host)
    }

    /**
     * The event may be emitted from another thread, so the looper keeps running until it shows up,
     * without moving the clock.
     */
    private fun waitFor(event: String) = js.until { event in js.eventNames() }

    /**
     * Takes the first event with that name; it throws if none was emitted, and it expects the data
     * to be a map holding "metadata".
     */
    private fun metadata(event: String) = (js.events.first { it.first == event }.second as ReadableMap).getMap("metadata")!!

    private fun startPlaylist() {
        // setup resolves before the playlist is loaded, so the start call waits for
        // AdPlaylistLoaded first.
        assertEquals("Ad playlist Created.", js.call { module.setup(vmap, false, it) }.value)
        waitFor("AdPlaylistLoaded")
        assertTrue(js.call { module.startAdvPlaylist(vmap, it) }.isResolved)
        waitFor("AdStart")
    }

    @Test
    fun playsTheAdBreakOnAMediaPlayerInTheHostView() {
        assertEquals("View added successfully.", js.call { module.addView(11.0, it) }.value)
        // The skip time below is measured from this clock reading, so any clock time the waits use
        // up is subtracted.
        val start = SystemClock.uptimeMillis()
        startPlaylist()
        waitFor("LockContent")
        // After LockContent the module puts a PlayerView at child 0; polling continues until its
        // player is attached.
        js.until { (host.getChildAt(0) as? PlayerView)?.player != null }
        js.call { module.setDuration(1_800_000.0, it) } // the content's length starts the player's time updates
        waitFor("AdTimeUpdate")
        val ad = metadata("AdStart").toHashMap()
        // Each expected value lines up with the key at the same position in the list that follows.
        assertEquals(listOf(2, 1, "sample-creative-1", "SAMPLE0000001A", 1),
            listOf("totalAds", "currentAd", "creativeId", "universalAdId", "adBreakPosition").map { ad[it] })

        // The idle time is 6000 ms minus what already passed: if the waits moved the clock 400 ms,
        // this idles 5600 ms.
        js.idle(start + 6_000 - SystemClock.uptimeMillis()) // the first ad is skippable after 5 of its 10 s
        module.skipAd()
        js.idle(10_000) // the second ad plays to its end
        waitFor("AdPlaylistComplete")
        waitFor("ReleaseContent")
        // Events that the SDK fires together are emitted from coroutines of their own, in no fixed order.
        val names = js.eventNames()
        assertTrue(names.containsAll(listOf("AdPlaylistStart", "AdSlotStart", "AdStart", "AdSkippableStateChange", "AdSkipped", "AdFinished")))
        // If either completion event is missing, its indexOf is -1, the minimum is -1 and the
        // assertion fails.
        assertTrue(names.indexOf("AdSkipped") < minOf(names.indexOf("AdSlotComplete"), names.indexOf("AdPlaylistComplete")))
        // Once the break is over, the PlayerView no longer sits at child 0 of the host.
        assertFalse(host.getChildAt(0) is PlayerView)

        // cleanup settles only after timed work has run, so the clock moves 50 ms a round;
        // afterwards the facade is gone.
        assertEquals(true, js.call(clockStepMs = 50) { module.cleanup(it) }.value)
        assertNull((module as ZenvotorModule).exoPlayerFacade)
    }

    @Test
    fun infoTapOpensTheAdsPageAndStopEndsThePlaylist() {
        startPlaylist()
        // No activity handles https yet, so the tap cannot open a page and the ad keeps playing.
        module.onInfoTapped() // no app for the page: the ad goes on
        waitFor("AdPlaying")

        val browser = ComponentName("org.browser", "org.browser.Main")
        // Registers an https VIEW handler so the next tap can start an activity.
        shadowOf(js.app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(js.app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        // Clearing the events keeps the earlier AdPlaying from satisfying the waits below.
        js.events.clear()
        module.onInfoTapped()
        waitFor("AdPaused")
        assertEquals("https://www.example.com/ad/1", shadowOf(js.app).nextStartedActivity.dataString)
        js.activity.pause().resume() // back from the page
        waitFor("AdPlaying")

        // Called on the concrete class; the promise is checked without waiting, so stopAd must
        // resolve before returning.
        val stopped = PromiseImpl().also { (module as ZenvotorModule).stopAd(it) }
        assertTrue(stopped.isResolved)
        waitFor("AdPlaylistStopped")
        waitFor("ReleaseContent")
    }

    @Test
    fun takesFriendlyObstructionsAndTheContentsTimeDurationAndEnd() {
        val close = View(js.activity.get()).also { host.addView(it) }
        js.ctx.getNativeModule(UIManagerModule::class.java)!!.registerView(12, close)
        // Before setup there is no playlist, so the start call rejects with this code.
        assertEquals("AD_PLAYLIST_NOT_INITIALIZED", js.call { module.startAdvPlaylist(vmap, it) }.code)
        assertEquals("Ad playlist Created.", js.call { module.setup(vmap, false, it) }.value)
        val facade = (module as ZenvotorModule).exoPlayerFacade!!

        // Both entries name tag 12; the one with an unknown purpose is left out, so only CLOSE_AD
        // is kept.
        js.call { module.registerObstructions(JavaOnlyArray.of(JavaOnlyMap.of("node", 12.0, "purpose", "close_ad"),
            JavaOnlyMap.of("node", 12.0, "purpose", "unknown")), it) }
        assertEquals(listOf(close to FriendlyObstructionPurpose.CLOSE_AD), facade.getFriendlyObstructions().map { it.view to it.purpose })
        module.unregisterObstructions()
        assertEquals(0, facade.getFriendlyObstructions().size)

        js.call { module.setCurrentTime(42.0, it) }
        js.call { module.setDuration(1800.0, it) }
        // Both values read back exactly as they were given, with no unit conversion between setter
        // and getter.
        assertEquals(listOf(42.0, 1800.0), listOf(facade.getCurrentTime(), facade.getDuration()))
        js.call { module.notifyContentFinished(it) }
        waitFor("PlaybackFinished")
        // A URL with no scheme makes setup reject with this code.
        assertEquals("ZENVOTOR_INIT_ERROR", js.call { module.setup("ads.example.com/vmap.xml", false, it) }.code)
    }

    @Test
    fun setupWorksAgainOnceTheActivityIsRecreated() {
        startPlaylist()
        // Destroying the activity starts the module's teardown; it is timed, so the clock moves 50
        // ms a round until the facade is null.
        js.activity.pause().stop().destroy()
        js.until(clockStepMs = 50) { (module as ZenvotorModule).exoPlayerFacade == null } // the teardown has run
        // setup must succeed again with a newly created activity.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        js.events.clear()
        assertEquals("Ad playlist Created.", js.call { module.setup(vmap, false, it) }.value)
        waitFor("AdPlaylistLoaded")
    }
}
