/*
 * Exercises the ad-session native module through its spec the way JavaScript calls it. A test
 * initializes a session from a URL the local backend serves, feeds playhead and player
 * notifications, then reads the device events and the current ad break and advert. Events reach
 * the test through a device event listener added in setup and collect in a thread-safe list.
 * initialize blocks by polling its promise, so every later notification runs against a settled
 * session. Each test's teardown destroys the session.
 */
package com.miledor

import backend.BackendServer
import com.dradelix.MainApplication
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReadableMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The MileDor module's jobs as the JavaScript side calls them, on sessions the local backend serves. */
@RunWith(RobolectricTestRunner::class)
class MileDorTest {
    /**
     * Root URL of the module's fixtures on the local BackendServer; the vod and live session paths
     * hang off it.
     */
    private val base = "http://127.0.0.1:${BackendServer.PORT}/miledor"
    /**
     * A copy-on-write list, because events are appended on whichever thread emits them and read on
     * the test thread.
     */
    private val events = CopyOnWriteArrayList<Pair<String, Any?>>()
    private lateinit var mileDor: NativeMileDorSpec

    @Before
    fun start() {
        BackendServer.start()
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        host.createReactContextInBackground()
        val ctx = host.currentReactContext!!
        ctx.addDeviceEventListener { name, data -> events.add(name to data) }
        mileDor = ctx.getNativeModule("MileDor") as NativeMileDorSpec
    }

    @After
    fun end() = mileDor.destroy()

    /**
     * Polls every 20 ms for at most 10 seconds until the promise settles. On timeout the unsettled
     * promise is returned, and the caller's assertions on value or code fail.
     */
    private fun initialize(path: String, isLive: Boolean = false): PromiseImpl {
        val promise = PromiseImpl()
        mileDor.initialize("$base/$path", isLive, JavaOnlyMap.of("userAgent", "DradeLix"), promise)
        val end = System.currentTimeMillis() + 10_000
        while (!promise.isSettled && System.currentTimeMillis() < end) Thread.sleep(20)
        return promise
    }

    /**
     * Returns the event names seen so far and empties the list, so each assertion sees only what
     * the latest notifications produced.
     */
    private fun names() = events.map { it.first }.also { events.clear() }

    @Test
    fun initializeGivesThePlaybackUrlAndDestroyEndsTheSession() {
        // The resolved value is the playback URL named by the session document, here the stream
        // beside session.xml.
        assertEquals("$base/vod/stream.m3u8", initialize("vod/session.xml").value)
        mileDor.destroy()
        // After destroy, a start notification emits nothing and the current ad break reads as an
        // empty map.
        mileDor.notifyStart(0.0)
        assertEquals(emptyList<String>(), names())
        assertEquals(0, mileDor.currentAdBreak.toHashMap().size)
    }

    @Test
    fun initializeRejectsASessionTheServerDoesNotHave() {
        // A missing VOD session document and a missing live manifest both reject with the same
        // init error code.
        assertEquals("VELNODEX_INIT_ERROR", initialize("vod/none.xml").code)
        assertEquals("VELNODEX_INIT_ERROR", initialize("live/none.m3u8", isLive = true).code)
    }

    @Test
    fun playheadUpdatesStartAndEndAdvertsAndBreaks() {
        initialize("vod/session.xml")
        mileDor.notifyStart(0.0)
        // At 0 ms the preroll begins: a break start, the first advert's start and one tracking
        // event.
        assertEquals(listOf("onAdBreakStart", "onAdvertStart", "onTrackingEvent"), names())
        mileDor.notifyTimeDidChange(10000.0)
        // At 10000 ms the first advert ends after four tracking events and the second starts. At
        // 20000 ms, the break's duration, both that advert and the break end.
        assertEquals(List(4) { "onTrackingEvent" } + listOf("onAdvertEnd", "onAdvertStart", "onTrackingEvent"), names())
        mileDor.notifyTimeDidChange(20000.0)
        assertEquals(List(4) { "onTrackingEvent" } + listOf("onAdvertEnd", "onAdBreakEnd"), names())
    }

    @Test
    fun currentAdvertAndAdBreakDescribeThePlayhead() {
        initialize("vod/session.xml")
        mileDor.notifyStart(0.0)
        val adBreak = mileDor.currentAdBreak.toHashMap()
        // Numbers keep their types in the map: duration and startTime are doubles, and advertCount
        // is an int.
        assertEquals(mapOf("identifier" to "preroll-1", "duration" to 20000.0, "advertCount" to 2, "startTime" to 0.0,
            "position" to "preroll"), adBreak)
        val advert = mileDor.currentAdvert
        assertEquals("ad-101", advert.getString("identifier"))
        assertEquals("https://www.example.com/advertiser/ad-101", advert.getString("clickThroughUrl"))
        mileDor.notifyTimeDidChange(10000.0)
        val wrapped = mileDor.currentAdvert.toHashMap()
        // The second advert starts at 10000 ms with index 1. It carries its wrapper's child
        // identifier and creative id next to its own universal ad id.
        assertEquals(listOf("ad-102", 10000.0, listOf("UAID-102"), 1, "wrap-102", "wcr-102"),
            listOf("identifier", "startTime", "universalAdIds", "currentAdvertIndex", "childIdentifier", "childCreativeId")
                .map { wrapped[it] })
    }

    @Test
    fun pausePlayAndVolumeAreTrackedInAnAdvert() {
        initialize("vod/session.xml")
        mileDor.notifyStart(0.0)
        events.clear()
        // Inside an advert, each player notification emits one tracking event whose payload name
        // matches it, in call order.
        mileDor.notifyPause(3000.0)
        mileDor.notifyPlay(3000.0)
        mileDor.notifyVolumeChange(true)
        mileDor.notifyVolumeChange(false)
        assertEquals(listOf("pause", "resume", "mute", "unmute"), events.map { (it.second as ReadableMap).getString("name") })
    }

    @Test
    fun aForwardSeekRetiresTheBreaksItPasses() {
        initialize("vod/session.xml")
        // Everything from this start to the backward seek collects in events. Only the midroll's
        // two starts appear, so starting at 30000 ms and the forward seek to 400000 ms emit
        // nothing.
        mileDor.notifyStart(30000.0)
        mileDor.notifySeek(400000.0)
        mileDor.notifyTimeDidChange(400000.0)
        mileDor.notifySeek(320000.0)
        mileDor.notifyTimeDidChange(320000.0)
        // The midroll (320000-335000) starts again, but its advert is no longer active and tracks nothing.
        assertEquals(listOf("onAdBreakStart", "onAdvertStart"), names())
        // An index of -1 marks an advert that is no longer active.
        assertEquals(-1, mileDor.currentAdvert.toHashMap()["currentAdvertIndex"])
    }

    @Test
    fun stopEndsPlaybackWhileStallAndContinueDoNot() {
        initialize("vod/session.xml")
        // Stall and continue emit nothing, while pause and play emit pause and resume. After stop,
        // a further pause emits nothing but play still emits resume, which gives the three names
        // asserted.
        mileDor.notifyReady(0.0)
        mileDor.notifyStart(0.0)
        events.clear()
        mileDor.notifyStall(1000.0)
        mileDor.notifyContinue(1500.0)
        mileDor.notifyPause(2000.0)
        mileDor.notifyPlay(2000.0)
        mileDor.notifyStop(2500.0)
        mileDor.notifyPause(2500.0)
        mileDor.notifyPlay(2500.0)
        assertEquals(listOf("pause", "resume", "resume"), events.map { (it.second as ReadableMap).getString("name") })
    }

    @Test
    fun aLiveSessionTakesItsBreaksFromTheAnalyticsOncePlaybackStarts() {
        // A live session resolves with the master manifest URL itself.
        assertEquals("$base/live/master.m3u8", initialize("live/master.m3u8", isLive = true).value)
        mileDor.notifyStart(0.0)
        // The analytics update arrives asynchronously after start, so the test polls for up to 10
        // seconds, and its payload must carry streamStart.
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it.first == "onAnalyticUpdate" } && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue((events.first { it.first == "onAnalyticUpdate" }.second as ReadableMap).hasKey("streamStart"))
        // With the analytics loaded, a playhead of 60000 ms falls inside the first live break and
        // its first advert.
        mileDor.notifyTimeDidChange(60000.0)
        assertEquals("live-break-1", mileDor.currentAdBreak.getString("identifier"))
        assertEquals("ad-301", mileDor.currentAdvert.getString("identifier"))
    }
}
