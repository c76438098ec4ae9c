/*
 * Robolectric tests that drive the player module through the calls the JavaScript side uses, all
 * keyed by TAG. Each test checks both the events the module emits and the ExoPlayer state behind
 * the view. js.await returns an event's payload, and its second argument names the expected value;
 * js.idleUntil waits for a condition to hold. Most tests start with loadAndAwaitReady.
 */
package com.brarira

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.view.ViewGroup
import com.brarira.PlayerJs.Companion.TAG
import com.brarira.PlayerJs.Companion.URL
import com.brarira.download.utils.DiUtils
import com.brarira.model.DrmInfo
import com.brarira.model.MediaItemBuilderInfo
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.scheduler.Requirements
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrariraPlayerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own PlayerJs.
     */
    private val js = PlayerJs()
    /**
     * The player is read anew on each use, and the read fails if the view holds no player.
     */
    private val player get() = js.view.player!!

    /**
     * Releasing after every test keeps a player from outliving the test that made it.
     */
    @After
    fun release() = js.module.release(TAG)

    /**
     * Turns a track-list event into labels and stars the active one: [Auto active, 720p] gives
     * ["Auto*", "720p"].
     */
    private fun list(event: String) = (js.await(event) as ReadableArray).let { tracks ->
        (0 until tracks.size()).map { tracks.getMap(it).run { getString("label") + if (getBoolean("isActive")) "*" else "" } }
    }

    /**
     * The position, in milliseconds, reported by the next onSeekEnd.
     */
    private fun seekEnd() = (js.await("onSeekEnd") as ReadableMap).getMap("info").getDouble("currentPosition")

    @Test
    fun loadItemPlaysAndEmitsStateTracksAndTime() {
        js.loadAndAwaitReady()
        // The first entry of each list is the active one: subtitles off, Italian audio and
        // automatic quality.
        assertEquals(listOf("Disattivati*", "Italian"), list("onSubtitleChanged"))
        assertEquals(listOf("Italiano*", "English"), list("onAudioChanged"))
        assertEquals(listOf("Auto*", "720p", "360p"), list("onQualityChanged"))
        js.await("onIsPlayingChanged", "play")
        js.await("onTimeUpdate", "timeUpdate")
        assertEquals(6000L, player.duration)
    }

    @Test
    fun loadMediaItemsKeepsEachVideoOfTheList() {
        js.loadAndAwaitReady()
        // Two items under the same URL, both without DRM.
        val videos = listOf("master.m3u8", "video.ts").map { MediaItemBuilderInfo(URL + it, DrmInfo.NoDrm, listOf(), "") }
        js.module.playerInstance.loadMediaItems(js.ctx, videos)
        assertEquals(2, player.mediaItemCount)
        // next moves playback to the second item, at index 1.
        js.module.playerInstance.next()
        assertEquals(1, player.currentMediaItemIndex)
    }

    @Test
    fun pauseSeekAndGoToLiveHead() {
        js.loadAndAwaitReady()
        // Pausing first keeps playback from moving the position between seeks.
        js.module.pause(TAG)
        js.await("onIsPlayingChanged", "pause")
        js.module.seekToPosition(TAG, 4000.0)
        assertEquals(4000.0, seekEnd(), 0.0)
        // seek is relative: 4000 minus 1500 gives 2500.
        js.module.seek(TAG, -1500.0)
        assertEquals(2500.0, seekEnd(), 0.0)
        // The live head is expected at position 0.0 for this item.
        js.module.goToLiveHead(TAG)
        assertEquals(0.0, seekEnd(), 0.0)
        js.module.play(TAG)
        js.await("onIsPlayingChanged", "play")
    }

    @Test
    fun muteUnmuteAndSpeed() {
        js.loadAndAwaitReady()
        js.module.mute(TAG)
        // Volume changes are applied later, so the test idles until they show.
        js.idleUntil { player.volume == 0f }
        js.module.unmute(TAG)
        js.idleUntil { player.volume == 1f }
        js.module.setSpeed(1.5f, TAG)
        // The event carries the new speed, and the player's playback parameters must match it.
        assertEquals(1.5f, js.await("onSpeedChanged"))
        assertEquals(1.5f, player.playbackParameters.speed)
    }

    @Test
    fun subtitleAudioAndQualityChoices() {
        js.loadAndAwaitReady()
        // Consumes the first subtitle event, so that list reads the one caused by setSubtitle.
        js.await("onSubtitleChanged")
        js.module.setSubtitle(JavaOnlyMap.of("id", "it"), TAG)
        assertEquals(listOf("Disattivati", "Italian*"), list("onSubtitleChanged"))
        js.module.setSubtitle(JavaOnlyMap.of("id", "OFF"), TAG)
        // "OFF" leaves no text track selected, "en" picks English audio, and quality id "0" is
        // expected to pick 360p.
        js.module.setAudio(JavaOnlyMap.of("id", "en"), TAG)
        js.module.setQuality(JavaOnlyMap.of("id", "0"), TAG)
        js.idleUntil { selected(C.TRACK_TYPE_TEXT) == null && selected(C.TRACK_TYPE_AUDIO) == "English" && selected(C.TRACK_TYPE_VIDEO) == "360p" }
    }

    /**
     * The label of the selected track of a C.TRACK_TYPE_* type, or null when none is selected.
     */
    private fun selected(type: Int) = js.module.playerInstance.getTracks(js.ctx, type).firstOrNull { it.isSelected }?.label

    @Test
    fun setMetadataShowsTheItemInTheMediaSession() {
        js.module.setMetadata(JavaOnlyMap.of("title", "Il titolo", "program", "Il programma", "image", URL + "image.png", "isLive", false), TAG)
        js.idleUntil { sessionMetadata() != null }
        val metadata = sessionMetadata()!!
        assertEquals("Il titolo", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        // The program name goes under the artist key.
        assertEquals("Il programma", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
    }

    /** What the session shows (Robolectric's MediaController does not relay it from the session). */
    private fun sessionMetadata(): MediaMetadataCompat? {
        // Reads the private mImpl field of MediaSessionCompat by reflection.
        val session = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(js.module.mediaSessionHelper.mediaSession)
        var type: Class<*> = session.javaClass
        // Climbs the superclasses, because mMetadata may be declared on a parent of the
        // implementation class.
        while (type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
        return type.getDeclaredField("mMetadata").apply { isAccessible = true }.get(session) as MediaMetadataCompat?
    }

    @Test
    fun initializeThenReleaseEndsThePlayerInstance() {
        js.module.initialize(TAG)
        // Both initialization and release are awaited through isPlayerInitialized.
        js.idleUntil { js.module.playerInstance.isPlayerInitialized() }
        js.module.release(TAG)
        js.idleUntil { !js.module.playerInstance.isPlayerInitialized() }
    }

    @Test
    fun playerViewClicksPausesWhenHiddenAndReleasesWhenDetached() {
        // The view is expected to carry TAG as its id.
        assertEquals(TAG, js.view.id)
        js.view.performClick()
        js.await("onPlayerViewClick")
        js.loadAndAwaitReady()
        // Hiding the view pauses playback, and showing it again resumes it.
        js.view.visibility = View.INVISIBLE
        js.await("onIsPlayingChanged", "pause")
        js.view.visibility = View.VISIBLE
        js.await("onIsPlayingChanged", "play")
        // After setToActive, detaching the view from its parent is expected to release the player.
        js.module.setToActive(TAG)
        (js.view.parent as ViewGroup).removeView(js.view)
        js.idleUntil { !js.module.playerInstance.isPlayerInitialized() }
    }

    @Test
    fun loadDownloadedItemPlaysTheStoredDownloadWithItsLocalSubtitles() {
        // Writes a WebVTT file with one cue into the app's files directory.
        val subtitle = File(js.ctx.filesDir, "c1_it.vtt").apply { writeText("WEBVTT\n\n00:00.000 --> 00:05.000\nSalvato\n") }
        // The download's data links contentItemId c1 to that file through localUrl.
        val stored = """{"contentItemId":"c1","downloadSubtitleList":[{"language":"it","url":"","localUrl":"${Uri.fromFile(subtitle)}"}]}"""
        val downloads = DiUtils.getDownloadTracker(js.ctx).downloadManager
        downloads.addDownload(DownloadRequest.Builder("c1", Uri.parse(URL + "video.ts")).setData(stored.toByteArray()).build())
        // Requirements(0) sets no conditions, so the download can run in the test.
        downloads.requirements = Requirements(0)
        downloads.resumeDownloads()
        // Waits for the download to complete before loading it.
        js.idleUntil { downloads.downloadIndex.getDownload("c1")?.state == Download.STATE_COMPLETED }
        js.module.loadDownloadedItem(JavaOnlyMap.of("contentItemId", "c1", "title", "Scaricato"), TAG)
        js.await("onPlayerStateChanged", "ready")
        // The local Italian subtitle is offered, with subtitles off by default.
        assertEquals(listOf("Disattivati*", "Italian"), list("onSubtitleChanged"))
    }

    @Test
    fun remoteRewindSeeksBack() {
        js.loadAndAwaitReady()
        js.module.pause(TAG)
        js.module.seekToPosition(TAG, 4000.0)
        // Consumes the seek's event, so that the next seekEnd reads the rewind's.
        js.await("onSeekEnd")
        js.module.playerInstance.onRewind()
        // From 4000 the rewind is expected to land at 0.0.
        assertEquals(0.0, seekEnd(), 0.0)
    }
}
