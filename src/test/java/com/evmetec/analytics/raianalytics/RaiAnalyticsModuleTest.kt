/*
 * Drives the analytics native module the way the JavaScript side calls it, inside a React context
 * that Robolectric starts, and checks what reaches the analytics SDK singleton. Each test's setup
 * starts the local BackendServer, builds the React context, fetches the module by its registered
 * name and resets the SDK, so no configuration or event carries over from another test. Each call
 * settles a PromiseImpl at once, so a test reads the result or error code straight from that
 * promise. The geo lookup that init makes is answered by the local backend, and the stored answer
 * then feeds the geo-data and sid getters.
 */
package com.evmetec.analytics.raianalytics

import android.content.Context
import android.os.Looper
import backend.BackendServer
import com.dradelix.MainApplication
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactContext
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import raianalytics.android.sdk.RaiAnalytics
import raianalytics.android.sdk.events.ActionEvent
import raianalytics.android.sdk.events.MediaEvent
import raianalytics.android.sdk.events.PageViewEvent
import raianalytics.android.sdk.events.eventParams.UserCategories

@RunWith(RobolectricTestRunner::class)
class RaiAnalyticsModuleTest {
    private lateinit var ctx: ReactContext
    private lateinit var module: RaiAnalyticsModule

    @Before
    fun start() {
        BackendServer.start()
        // The module can only be looked up once the context exists; the !! on the next line fails
        // setup if createReactContextInBackground has not set currentReactContext.
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        host.createReactContextInBackground()
        ctx = host.currentReactContext!!
        module = ctx.getNativeModule("RaiAnalyticsModule") as RaiAnalyticsModule
        RaiAnalytics.reset(ctx) // the SDK is a process-wide singleton; each test starts it anew
    }

    /**
     * Builds a full init configuration, leaving out every key named in drop, so each
     * missing-setting case removes exactly one entry. For example, config("trackId") gives every
     * string except trackId, plus a timeout of 30.0. The timeout is put as a double, apart from
     * the string map.
     */
    private fun config(vararg drop: String) = JavaOnlyMap().apply {
        mapOf(
            "appName" to "DradeLix", "versionName" to "8.2.5", "trackDomain" to "https://track.invalid",
            "geoDataEndpoint" to "http://127.0.0.1:${BackendServer.PORT}/raianalytics/geo.json",
            "trackDomainBatch" to "https://batch.invalid", "trackId" to "123", "authToken" to "token", "everId" to "ever"
        ).filterKeys { it !in drop }.forEach { (k, v) -> putString(k, v) }
        if ("timeout" !in drop) putDouble("timeout", 30.0)
    }

    /**
     * Runs a module call against a fresh promise and returns that promise, so a test reads value
     * or code as soon as the call returns.
     */
    private fun call(block: (PromiseImpl) -> Unit) = PromiseImpl().also(block)

    @Test
    fun initTracksAndFlushesThenDeinit() {
        assertEquals(true, call { module.initRaiAnalytics(config(), true, it) }.value)
        val user = JavaOnlyMap.of("gender", "Female", "ua", "u1", "personalizzazione", true,
            "birthday", JavaOnlyMap.of("year", 1990.0, "month", 5.0, "day", 2.0))
        module.trackPage(JavaOnlyMap.of("name", "home", "categories", JavaOnlyMap.of("1", "news"),
            "userCategories", user, "mediaCode", "mc"))
        module.trackMedia(JavaOnlyMap.of("pageName", "player", "mediaName", "film", "action", "play",
            "position", 12.0, "duration", 600.0, "categories", JavaOnlyMap.of("2", "vod")), null)
        module.trackClick(JavaOnlyMap.of("name", "download", "params", JavaOnlyMap.of("4", true)))
        // A second of main-looper time lets the module's posted work deliver all three tracked
        // events to the SDK before sent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val sent = RaiAnalytics.getInstance().sent
        // Events are checked in call order: page, media, then click. String category keys come out
        // as integers, so "1" becomes 1.
        val page = sent[0] as PageViewEvent
        assertEquals(mapOf(1 to "news"), page.pageParameters!!.pageCategory)
        // The birthday doubles become Birthday(2, 5, 1990), with the day first. The
        // personalizzazione flag true shows up as user category 1 with the string "true".
        assertEquals(UserCategories("u1", UserCategories.Birthday(2, 5, 1990), UserCategories.Gender.FEMALE,
            mapOf(1 to "true")), page.userCategories)
        assertEquals("mc", page.campaignParameters!!.mediaCode)
        val media = sent[1] as MediaEvent
        assertEquals(listOf("", ""), listOf(media.parameters.universalAdId, media.parameters.creativeId))
        assertEquals(mapOf(2 to "vod"), media.parameters.customCategories)
        assertEquals(mapOf(4 to "true"), (sent[2] as ActionEvent).eventParameters!!.parameters)
        assertTrue(ShadowLog.getLogsForTag("[RAI-ANALYTICS MODULE]").any { it.msg.startsWith("track click") })

        // After deinit, a click must leave nothing in the SDK's pending list.
        assertEquals(true, call { module.deinitRaiAnalytics(it) }.value)
        module.trackClick(JavaOnlyMap.of("name", "after", "params", JavaOnlyMap()))
        assertEquals(emptyList<Any>(), RaiAnalytics.getInstance().pending)
    }

    @Test
    fun initRejectsAMissingSettingAndTouchesNoSdk() {
        // A missing trackId rejects with ERR_RAI_CONFIG, and so does a missing timeout. The SDK
        // still has no configuration afterwards, so validation happens before any SDK setup.
        val p = call { module.initRaiAnalytics(config("trackId"), false, it) }
        assertEquals("ERR_RAI_CONFIG", p.code)
        assertEquals("ERR_RAI_CONFIG", call { module.initRaiAnalytics(config("timeout"), false, it) }.code)
        assertEquals(null, RaiAnalytics.getInstance().configuration)
    }

    @Test
    fun geoDataAndSidComeFromTheLookupThatInitMakes() {
        // Before init nothing is stored, so the getter resolves "unknown" rather than rejecting.
        assertEquals("unknown", call { module.getGeoLocalizationData(it) }.value)
        call { module.initRaiAnalytics(config(), false, it) }
        assertEquals("IT", call { module.getGeoLocalizationData(it) }.value)
        assertEquals("5f1c2a9e-sid-0001", call { module.getSid(it) }.value)
    }

    @Test
    fun geoDataAndSidAreUnknownWhenTheStoredDataIsBroken() {
        // Writes straight into the preferences the module reads, without calling init. First it
        // stores text that is not JSON, then JSON without the expected entry; in both cases the
        // getters resolve "unknown".
        val prefs = ctx.getSharedPreferences("raianalytics_sharedPref", Context.MODE_PRIVATE)
        prefs.edit().putString("geo_localization_data", "{not json").commit()
        assertEquals("unknown", call { module.getGeoLocalizationData(it) }.value)
        prefs.edit().putString("geo_localization_data", "{\"other\": {}}").commit()
        assertEquals("unknown", call { module.getSid(it) }.value)
    }
}
