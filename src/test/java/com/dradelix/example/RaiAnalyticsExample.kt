/*
 * Initializes RaiAnalyticsModule with a config whose geo endpoint is on the local backend and
 * whose track domains use .invalid hosts. It then tracks a page, a media event and a click, and
 * moves the main clock a second. It prints what RaiAnalytics.getInstance().sent holds, then the
 * geo data, the sid and the deinit answer.
 */
package com.dradelix.example

import android.os.Looper
import backend.BackendServer
import com.evmetec.analytics.raianalytics.RaiAnalyticsModule
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import raianalytics.android.sdk.RaiAnalytics

/** The JavaScript side of the RaiAnalytics library: init, track a page, a media event and a click, read geo data. */
object RaiAnalyticsExample {
    fun run(ctx: ReactApplicationContext) {
        BackendServer.start()
        val module = ctx.getNativeModule("RaiAnalyticsModule") as RaiAnalyticsModule
        // The promise is read as soon as the call returns, with no looper run: a rejection prints
        // its code, anything else prints the value held at that moment.
        fun answer(call: (Promise) -> Unit): Any? = PromiseImpl().let { call(it); if (it.isRejected) it.code else it.value }
        // JavaOnlyMap.of takes keys and values in turn; numbers are Doubles as JavaScript passes
        // them.
        val config = JavaOnlyMap.of("appName", "DradeLix", "versionName", "8.2.5", "trackId", "123",
            "geoDataEndpoint", "http://127.0.0.1:${BackendServer.PORT}/raianalytics/geo.json",
            "trackDomain", "https://track.invalid", "trackDomainBatch", "https://batch.invalid",
            "authToken", "token", "timeout", 30.0, "everId", "ever")
        println("RaiAnalyticsModule.initRaiAnalytics -> ${answer { module.initRaiAnalytics(config, false, it) }}")
        module.trackPage(JavaOnlyMap.of("name", "home", "categories", JavaOnlyMap.of("1", "news"), "mediaCode", "mc"))
        module.trackMedia(JavaOnlyMap.of("pageName", "player", "mediaName", "film", "action", "play",
            "position", 12.0, "duration", 600.0, "categories", JavaOnlyMap.of("2", "vod")), null)
        module.trackClick(JavaOnlyMap.of("name", "download", "params", JavaOnlyMap.of("4", "hd")))
        // The sent list is read only after this clock move, so it includes what the delayed flush
        // hands over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the module flushes a second after init
        RaiAnalytics.getInstance().sent.forEach { println("  the SDK would send: $it") }
        println("RaiAnalyticsModule.getGeoLocalizationData -> ${answer { module.getGeoLocalizationData(it) }}")
        println("RaiAnalyticsModule.getSid -> ${answer { module.getSid(it) }}")
        println("RaiAnalyticsModule.deinitRaiAnalytics -> ${answer { module.deinitRaiAnalytics(it) }}")
    }
}
