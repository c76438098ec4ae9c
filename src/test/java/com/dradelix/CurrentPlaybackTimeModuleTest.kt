/*
 * Checks the module that reads program date time from the video player registered with
 * ReactNativeVideoManager. The cases are a live playlist with program date time, a VOD playlist
 * without it, no player at all, and an earlier player removed while a later one stays. Each test
 * releases the players it creates.
 */
package com.dradelix

import com.brentvatne.react.ReactNativeVideoManager
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrentPlaybackTimeModuleTest {
    private val js = JsSide()
    private val module = js.module<NativeCurrentPlaybackTimeSpec>("CurrentPlaybackTimeModule")

    @Test
    fun readsTheProgramDateTimeOfTheVideoPlayer() {
        // live.m3u8 starts at 2025-01-01T10:00:00Z and the player starts 12 s in (3 target durations from its end).
        val player = js.videoPlayer("rn/live.m3u8")
        assertEquals(true, js.call { module.hasProgramDateTime(it) }.value)
        // The playlist's start plus 12000 ms gives 1735725612000, returned both as a number and as
        // an ISO string in UTC.
        assertEquals(1735725612000.0, js.call { module.getCurrentProgramDateTime(it) }.value)
        assertEquals("2025-01-01T10:00:12.000Z", js.call { module.getCurrentProgramDateTimeString(it) }.value)
        val info = js.call { module.getLiveStreamTimeInfo(it) }.value as ReadableMap
        assertEquals(1735725612000.0, info.getDouble("liveEdgeUnix"), 0.0)
        assertEquals(1735725612000.0, info.getDouble("currentUnix"), 0.0)
        // The offset is the clock minus the current time, allowed 60 s of slack.
        assertEquals(System.currentTimeMillis() - 1735725612000.0, info.getDouble("offsetMilliseconds"), 60_000.0)
        player.release()
    }

    @Test
    fun withoutProgramDateTimeOrPlayer() {
        assertEquals("NO_PLAYER", js.call { module.hasProgramDateTime(it) }.code)
        val player = js.videoPlayer("rn/vod.m3u8")
        assertEquals(false, js.call { module.hasProgramDateTime(it) }.value)
        assertEquals("NO_TIME_INFO", js.call { module.getLiveStreamTimeInfo(it) }.code)
        // Without program date time the current time falls back to the clock, within 60 s.
        val now = js.call { module.getCurrentProgramDateTime(it) }.value as Double
        assertTrue(Math.abs(now - System.currentTimeMillis()) < 60_000)

        // Once its player is removed from the manager, the module finds none and rejects with
        // NO_PLAYER.
        ReactNativeVideoManager.getInstance().onInstanceRemoved("rn/vod.m3u8", player)
        assertEquals("NO_PLAYER", js.call { module.getCurrentProgramDateTime(it) }.code)
        player.release()
    }

    @Test
    fun removingAnEarlierPlayerKeepsTheLatestOne() {
        val earlier = js.videoPlayer("rn/vod.m3u8")
        val latest = js.videoPlayer("rn/live.m3u8")
        ReactNativeVideoManager.getInstance().onInstanceRemoved("rn/vod.m3u8", earlier)
        earlier.release()
        // Removing the earlier player leaves the later live one answering.
        assertEquals(true, js.call { module.hasProgramDateTime(it) }.value)
        latest.release()
    }
}
