/*
 * Runs the MileDor module through a VOD session, then a live one, both on the local backend.
 * Player notifications carry times in ms, and the ad break and advert getters are printed between
 * them. One device event listener prints ad, tracking, session-error and analytic events. A latch
 * released by the first onAnalyticUpdate lets the live part wait for analytics. initialize answers
 * through a promise, which await polls from this thread without running the main looper.
 */
package com.dradelix.example

import backend.BackendServer
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.miledor.NativeMileDorSpec
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The JavaScript side's part for the MileDor library: an ad-inserted VOD session and a live one on
 * the local backend, driven by player events (times in ms), printing what comes back.
 */
object MileDorExample {
    fun run(ctx: ReactApplicationContext) {
        BackendServer.start()
        val base = "http://127.0.0.1:${BackendServer.PORT}/miledor"
        val analyticUpdate = CountDownLatch(1)
        // The same listener serves both sessions and is removed at the end, so the later examples
        // on this context do not print through it.
        val events = ReactContext.DeviceEventListener { name, data ->
            if (name == "onAnalyticUpdate") analyticUpdate.countDown()
            if (name.startsWith("onAd") || name.startsWith("onTracking") || name == "onSessionError" || name == "onAnalyticUpdate") {
                println("  event $name ${data ?: ""}")
            }
        }
        ctx.addDeviceEventListener(events)
        val mileDor = ctx.getNativeModule("MileDor") as NativeMileDorSpec

        println("MileDor.initialize(VOD) -> " + await { mileDor.initialize("$base/vod/session.xml", false, JavaOnlyMap.of("userAgent", "DradeLix"), it) })
        println("notifyStart(0)"); mileDor.notifyStart(0.0)
        println("getCurrentAdBreak() -> ${mileDor.currentAdBreak}")
        println("getCurrentAdvert() -> ${mileDor.currentAdvert}")
        println("notifyPause(4000), notifyPlay(4000), notifyVolumeChange(true)")
        mileDor.notifyPause(4000.0); mileDor.notifyPlay(4000.0); mileDor.notifyVolumeChange(true)
        for (time in listOf(5000.0, 10000.0, 20000.0)) {
            println("notifyTimeDidChange($time)"); mileDor.notifyTimeDidChange(time)
        }
        // The seek is followed by a time change at the same position so the module sees where
        // playback landed.
        println("notifySeek(325000), notifyTimeDidChange(325000)"); mileDor.notifySeek(325000.0); mileDor.notifyTimeDidChange(325000.0)
        println("getCurrentAdvert() -> ${mileDor.currentAdvert}")
        println("notifyStall, notifyContinue, notifyStop(326000)")
        mileDor.notifyStall(325500.0); mileDor.notifyContinue(325800.0); mileDor.notifyStop(326000.0)
        // destroy runs before the getter, so the printed value is the one left after teardown.
        mileDor.destroy(); println("destroy() -> getCurrentAdBreak() ${mileDor.currentAdBreak}")

        println("MileDor.initialize(live) -> " + await { mileDor.initialize("$base/live/master.m3u8", true, JavaOnlyMap.of(), it) })
        println("notifyReady(0), notifyStart(0)"); mileDor.notifyReady(0.0); mileDor.notifyStart(0.0)
        // The result of await is ignored, so after 10 s without an analytic update the example
        // goes on.
        analyticUpdate.await(10, TimeUnit.SECONDS)
        println("notifyTimeDidChange(60000)"); mileDor.notifyTimeDidChange(60000.0)
        println("getCurrentAdBreak() -> ${mileDor.currentAdBreak}")
        mileDor.destroy()
        ctx.removeDeviceEventListener(events)
    }

    /**
     * Polls every 20 ms for up to 10 s. A promise still unsettled at the end is not resolved, so
     * it prints as "rejected" with its code and message.
     */
    private fun await(call: (PromiseImpl) -> Unit): Any? {
        val promise = PromiseImpl()
        call(promise)
        val end = System.currentTimeMillis() + 10_000
        while (!promise.isSettled && System.currentTimeMillis() < end) Thread.sleep(20)
        return if (promise.isResolved) promise.value else "rejected ${promise.code}: ${promise.message}"
    }
}
