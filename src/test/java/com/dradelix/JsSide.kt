package com.dradelix

import android.os.Looper
import androidx.media3.common.MediaItem
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import backend.BackendServer
import com.brentvatne.react.ReactNativeVideoManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import java.time.Duration
import java.util.Collections
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The JavaScript side's part, for the tests and the example: starts the app as the manifest says
 * (MainApplication, then MainActivity, whose delegate makes the host's context) and calls the modules
 * through that context, as JavaScript would.
 */
class JsSide {
    val activity: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val app = activity.get().application as MainApplication
    val ctx: ReactContext = app.reactNativeHost.reactInstanceManager.currentReactContext!!

    /** Every event the modules emit, as (name, data). */
    val events: MutableList<Pair<String, Any?>> = Collections.synchronizedList(mutableListOf())

    init {
        ctx.addDeviceEventListener { name, data -> events += name to data }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> module(name: String): T = ctx.getNativeModule(name) as T

    fun eventNames(): List<String> = synchronized(events) { events.map { it.first } }

    /**
     * Runs the main looper until [done], for answers that come from other threads; its clock moves on by
     * [clockStepMs] a round (0: only what is due now runs, so timed work such as the ads' clock stays put).
     */
    fun until(clockStepMs: Long = 0, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            Thread.sleep(2)
        }
    }

    /** Runs the main looper and moves its clock on by [ms]. */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Calls a module method that answers through a promise and waits for the answer. */
    fun call(clockStepMs: Long = 0, method: (Promise) -> Unit): PromiseImpl =
        PromiseImpl().also { p -> method(p); until(clockStepMs) { p.isSettled } }

    /**
     * react-native-video's part: a media3 ExoPlayer playing [path] (a stream under stubs/backend/data), reported to
     * the plugin registry as the library reports each player it makes; returns once the player has the stream's timeline.
     */
    fun videoPlayer(path: String): ExoPlayer {
        BackendServer.start()
        val player = ExoPlayer.Builder(app).build()
        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:${BackendServer.PORT}/$path"))
        player.prepare()
        ReactNativeVideoManager.getInstance().onInstanceCreated(path, player)
        until(clockStepMs = 10) { !player.currentTimeline.isEmpty && !player.currentTimeline.getWindow(0, Timeline.Window()).isPlaceholder }
        return player
    }
}
