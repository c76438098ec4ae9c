/*
 * Drives the brarira PlayerModule by view tag. It creates a BrariraPlayerView under tag 21 through
 * UIManagerModule, then passes that tag to every later call. Each step prints the call, runs it,
 * then runs the main looper for about a second of real time so the player's events print before
 * the next step. One listener prints every event except onTimeUpdate.
 */
package com.dradelix.example

import android.os.Looper
import backend.BackendServer
import com.brarira.DeviceDecoders
import com.brarira.PlayerModule
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.UIManagerModule
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * The JavaScript side of the brarira player library (BrariraPackage): renders its player view,
 * loads the stream served on this machine, drives the player and prints what the native side emits
 * (time updates left out).
 */
object BrariraExample {
    fun run(ctx: ReactApplicationContext) {
        BackendServer.start()
        DeviceDecoders.install()
        val url = "http://127.0.0.1:${BackendServer.PORT}/brarira/"
        val tag = 21
        ctx.addDeviceEventListener { name, data -> if (name != "onTimeUpdate") println("  <- $name $data") }
        // The view is created with root tag 1 and no props; the player calls reach it only through
        // tag 21.
        ctx.getNativeModule(UIManagerModule::class.java)!!.createView(tag, "BrariraPlayerView", 1, JavaOnlyMap())
        val player = ctx.getNativeModule("BrariraViewManager") as PlayerModule
        val subtitle = JavaOnlyMap.of("id", "it", "label", "Italiano", "url", url + "subtitles_it.vtt")
        // The subtitle list holds one map with id, label and url; the id "it" is what setSubtitle
        // selects later.
        step("loadItem(master.m3u8, {}, [subtitles_it.vtt])") { player.loadItem(url + "master.m3u8", JavaOnlyMap(), JavaOnlyArray.of(subtitle), tag) }
        step("pause(), setSubtitle({id: it})") {
            player.pause(tag)
            player.setSubtitle(JavaOnlyMap.of("id", "it"), tag)
        }
        step("setQuality({id: 0}), setAudio({id: en}), seekToPosition(3000)") {
            player.setQuality(JavaOnlyMap.of("id", "0"), tag)
            player.setAudio(JavaOnlyMap.of("id", "en"), tag)
            // seekToPosition takes the tag first, unlike the other calls.
            player.seekToPosition(tag, 3000.0)
        }
        step("setSpeed(1.5), play()") {
            player.setSpeed(1.5f, tag)
            player.play(tag)
        }
        step("release()") { player.release(tag) }
    }

    /**
     * Each round sleeps at least 5 ms, so at most 200 rounds fit in the second, and the looper's
     * clock moves at most 2000 ms a step.
     */
    private fun step(call: String, action: () -> Unit) {
        println("BrariraViewManager.$call")
        action()
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }
}
