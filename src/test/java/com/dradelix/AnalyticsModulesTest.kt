/*
 * Drives the Comscore and Nielsen native modules with maps and promises as JavaScript would, then
 * reads back by reflection what each module handed to its SDK objects. Each test initialises one
 * module, walks it through a playback or load sequence, and checks the SDK's state or metadata
 * after each step. Each test then ends with the module's deinit, after which the module's SDK
 * field is null.
 */
package com.dradelix

import com.comscore.Analytics
import com.comscore.streaming.AdvertisementMetadata
import com.comscore.streaming.ContentMetadata
import com.comscore.streaming.StreamingAnalytics
import com.comscore.streaming.StreamingAnalytics.State
import com.facebook.react.bridge.JavaOnlyMap
import com.nielsen.app.sdk.AppSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsModulesTest {
    private val js = JsSide()

    /** What a module keeps of its SDK (the SDK stand-ins keep what they are told). */
    private fun Any.sdk(field: String): Any? = javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this)

    @Test
    fun comscoreStartsAndMeasuresAStreamingSession() {
        val module = js.module<NativeComscoreSpec>("ComscoreModule")
        // Without a publisherId the promise rejects with the code ERR_COMSCORE_CONFIG.
        assertEquals("ERR_COMSCORE_CONFIG", js.call { module.initComscore(JavaOnlyMap.of("appName", "DradeLix"), it) }.code)
        // With a full config, debug set to true is what turns on implementation validation mode,
        // which the next lines check along with the app name and a client for the publisher.
        assertTrue(js.call { module.initComscore(JavaOnlyMap.of("publisherId", "1234567", "appName", "DradeLix", "debug", true), it) }.isResolved)
        val config = Analytics.getConfiguration()
        assertTrue(Analytics.isStarted() && config.isImplementationValidationModeEnabled && config.applicationName == "DradeLix")
        assertTrue(config.clients.any { it.publisherId == "1234567" })

        module.createPlaybackSession()
        js.call { module.setContentMetadata(JavaOnlyMap.of("uniqueId", "live-1", "length", 0.0, "dictionaryClassificationC4", "dirette",
            "dateOfTvAiring", JavaOnlyMap.of("year", 2025.0, "month", 1.0, "day", 2.0), "labels", JavaOnlyMap.of("ns_st_ci", "1")), it) }
        // The session is read from the module's private streamingAnalytics field; its metadata is
        // the ContentMetadata built from the map above.
        val session = module.sdk("streamingAnalytics") as StreamingAnalytics
        val content = session.metadata as ContentMetadata
        // Numbers arrive as doubles and are kept as longs, so a length of 0.0 becomes 0L; the
        // airing date is year, month and day joined by hyphens without zero padding, and the
        // labels map becomes the custom labels.
        assertEquals(listOf("live-1", 0L, "2025-1-2", 100, mapOf("ns_st_ci" to "1")),
            listOf("uniqueId", "length", "dateOfTvAiring", "mediaType", "customLabels").map { content.fields[it] })
        module.notifyPlay()
        // A buffer start after play puts the session in BUFFERING, and the buffer stop returns it
        // to PLAYING.
        module.notifyBufferStart()
        assertEquals(State.BUFFERING, session.state)
        module.notifyBufferStop()
        assertEquals(State.PLAYING, session.state)

        // Ad metadata replaces the session's metadata.
        js.call { module.setAdvertisingMetadata(JavaOnlyMap.of("adBreakPosition", 1.0, "duration", 15.9, "universalAdId", "ABCDEFG123456H"), it) }
        val ad = session.metadata as AdvertisementMetadata
        // The duration 15.9 is truncated to 15L, and the ad keeps the current content as its
        // related content.
        assertEquals(listOf(221, "ABCDEFG123456H", 15L), listOf("mediaType", "uniqueId", "length").map { ad.fields[it] })
        assertSame(content, ad.relatedContentMetadata)
        // Restoring puts back the same ContentMetadata object, as assertSame checks, not an equal
        // copy.
        js.call { module.restoreContentMetadata(it) }
        assertSame(content, session.metadata)

        module.notifyPause()
        assertEquals(State.PAUSED, session.state)
        module.notifySeekStart()
        assertEquals(State.SEEKING, session.state)
        js.call { module.startFromPosition(1234.9, it) }
        js.call { module.setDvrWindowLength(60_000.0, it) }
        js.call { module.startFromDvrWindowOffset(5_000.0, it) }
        // Positions are truncated to whole milliseconds, so 1234.9 gives 1234L; the DVR window
        // length and offset pass through as 60000 and 5000.
        assertEquals(listOf(1234L, 60_000L, 5_000L), listOf(session.startPosition, session.dvrWindowLength, session.dvrWindowOffset))
        module.notifyEnd()
        assertEquals(State.ENDED, session.state)
        // The module also logs notifyEnd under the [COMSCORE] tag, which ShadowLog collects.
        assertTrue(ShadowLog.getLogsForTag("[COMSCORE]").any { it.msg == "notifyEnd" })

        assertTrue(js.call { module.deinitComscore(it) }.isResolved)
        assertNull(module.sdk("streamingAnalytics"))
    }

    @Test
    fun nielsenVideoMeasuresContentAndAds() {
        val module = js.module<NativeNielsenVideoSpec>("NielsenVideoModule")
        // An optout value given as the string "TRUE" leaves the SDK opted out.
        assertTrue(js.call { module.initNielsenVideo(JavaOnlyMap.of("appid", "P-video", "optout", "TRUE"), it) }.isResolved)
        val sdk = module.sdk("nielsenInstance") as AppSdk
        assertEquals("P-video", sdk.config.getString("appid"))
        assertTrue(sdk.isOptedOut)

        module.setContentMetadata(JavaOnlyMap.of("type", "content", "assetid", "C1"))
        module.play(JavaOnlyMap.of("channelName", "Rai 1"))
        // Play stores its map as the play info and marks the SDK as playing.
        assertTrue(sdk.isPlaying && sdk.playInfo.getString("channelName") == "Rai 1")
        module.setAdvertisingMetadata(JavaOnlyMap.of("type", "preroll", "assetid", "AD1"))
        // Ad metadata overwrites the SDK's metadata.
        assertEquals("AD1", sdk.metadata.getString("assetid"))
        module.restoreContentMetadata()
        // Restoring hands the SDK the content metadata set earlier, with assetid C1.
        assertEquals("C1", sdk.metadata.getString("assetid"))
        module.position(12.9)
        // The playhead 12.9 is truncated to 12L.
        assertEquals(12L, sdk.playheadPosition)
        module.pause()
        assertFalse(sdk.isPlaying)
        module.end()
        assertTrue(sdk.isEnded)

        assertTrue(js.call { module.deinitNielsenVideo(it) }.isResolved)
        assertNull(module.sdk("nielsenInstance"))
    }

    @Test
    fun nielsenStaticLoadsItsMetadata() {
        val module = js.module<NativeNielsenStaticSpec>("NielsenStaticModule")
        // The config and the static metadata are passed together; with no optout key the SDK is
        // not opted out.
        assertTrue(js.call { module.initNielsenTesto(JavaOnlyMap.of("appid", "P-static"), JavaOnlyMap.of("type", "static", "section", "home"), it) }.isResolved)
        val sdk = module.sdk("nielsenStaticInstance") as AppSdk
        assertEquals("P-static", sdk.config.getString("appid"))
        assertEquals("home", sdk.metadata.getString("section"))
        assertFalse(sdk.isOptedOut)

        assertTrue(js.call { module.deinitNielsenTesto(it) }.isResolved)
        assertNull(module.sdk("nielsenStaticInstance"))
    }
}
