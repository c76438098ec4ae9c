/*
 * Lists the modules of the app's AppInteropPackage by name and class, then runs each one through a
 * JsSide and prints the answers. The modules covered are build variant, notification permission,
 * legacy data and consent, Dolby, playback time, immersive mode, Comscore, both Nielsen modules
 * and a Zenvotor ad break. Promise answers are read through js.call, which runs the main looper
 * until they settle. The Comscore and Nielsen state is read back through the sdk helper, which
 * reads a private field by name and throws if the concrete class does not declare it. The library
 * examples then run on the same context.
 */
package com.dradelix.example

import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.ui.PlayerView
import androidx.preference.PreferenceManager
import com.dradelix.AppInteropPackage
import com.dradelix.JsSide
import com.dradelix.NativeBuildVariantSpec
import com.dradelix.NativeComscoreSpec
import com.dradelix.NativeCurrentPlaybackTimeSpec
import com.dradelix.NativeDolbyAudioSpec
import com.dradelix.NativeImmersiveModeSpec
import com.dradelix.NativeLegacyDataSpec
import com.dradelix.NativeNielsenStaticSpec
import com.dradelix.NativeNielsenVideoSpec
import com.dradelix.NativeNotificationsPermissionSpec
import com.dradelix.NativeZenvotorSpec
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.PromiseImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.UIManagerModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The JavaScript side's part of the React Native app: starts the app, gets its ten modules and the
 * libraries' modules from the packages MainApplication joins, calls each job with input and prints
 * what comes back.
 *     mvn -q -B test -Dtest=RnExample -Dquiet.tests=false
 */
@RunWith(RobolectricTestRunner::class)
class RnExample {
    /** What a module has told its measurement SDK (the SDK stand-ins keep it). */
    private fun Any.sdk(field: String): Any? = javaClass.getDeclaredField(field).apply { isAccessible = true }.get(this)

    @Test
    fun run() {
        val js = JsSide()
        val activity = js.activity.get()
        // Only AppInteropPackage packages count; the keys of their module infos are the names
        // JavaScript uses.
        val names = js.app.reactNativeHost.reactInstanceManager.packages.filterIsInstance<AppInteropPackage>()
            .flatMap { it.reactModuleInfoProvider.reactModuleInfos.keys }
        // The !! fails the run if a listed name has no module on the context.
        println("modules: " + names.map { "$it=${js.ctx.getNativeModule(it)!!.javaClass.simpleName}" })

        val variant = js.module<NativeBuildVariantSpec>("BuildVariant")
        println("BuildVariant: flavour ${variant.flavorSync}, build type ${variant.buildTypeSync}")

        val permission = js.module<NativeNotificationsPermissionSpec>("NotificationsPermission")
        // Read before the request, so it shows the state before the user answers.
        val should = permission.shouldRequestPermission()
        val asked = PromiseImpl().also { permission.requestPermission(it) }
        // The activity's requestPermissions call is recorded; the grant is fed back through the
        // activity's result callback.
        val request = shadowOf(activity).lastRequestedPermission // the system asks the user, who allows
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // asked.value is read without waiting, so it holds an answer only if the result callback
        // settled the promise synchronously.
        println("NotificationsPermission: should request $should; asked for ${request.requestedPermissions.toList()} -> ${asked.value}")

        val data = js.module<NativeLegacyDataSpec>("LegacyDataModule")
        // setIntSync takes a Double because JavaScript numbers arrive as Doubles.
        data.setStringSync("lastChannel", "rai1"); data.setIntSync("volume", 7.0); data.setBooleanSync("subtitles", true)
        data.setMultipleSync(JavaOnlyMap.of("launches", 3.0, "region", "lazio"))
        // Region is removed again, so its getter shows what the module returns for a missing key.
        data.removeSync("region")
        println("LegacyData: lastChannel ${data.getStringSync("lastChannel")}, volume ${data.getIntSync("volume")}, " +
            "launches ${data.getIntSync("launches")}, region ${data.getStringSync("region")}")
        // commit writes synchronously, so legacyCmpSync sees these keys on the next line.
        PreferenceManager.getDefaultSharedPreferences(js.app).edit() // consent the old native app left
            .putString("IABTCF_TCString", "CO-old").putInt("IABTCF_gdprApplies", 1).putString("OIL_data", "x").commit()
        println("  old consent ${data.legacyCmpSync}")
        data.replaceCmpSync(JavaOnlyMap.of("IABTCF_TCString", "CQ-new", "IABTCF_gdprApplies", 1.0))
        println("  replaced -> ${data.legacyCmpSync}")
        data.clearSync()
        println("  cleared -> lastChannel ${data.getStringSync("lastChannel")}")

        val dolby = js.module<NativeDolbyAudioSpec>("DolbyAudioModule")
        println("DolbyAudio: supported ${js.call { dolby.isDolbySupported(it) }.value} (this device has no AC-4/E-AC-3 decoder)")

        val time = js.module<NativeCurrentPlaybackTimeSpec>("CurrentPlaybackTimeModule")
        println("CurrentPlaybackTime: no player -> ${js.call { time.hasProgramDateTime(it) }.code}")
        // Each player is released before the next one is made, so the module queries see one
        // player at a time.
        for (stream in listOf("rn/live.m3u8", "rn/vod.m3u8")) {
            val player = js.videoPlayer(stream) // react-native-video's player
            println("  $stream: program date time ${js.call { time.hasProgramDateTime(it) }.value}, " +
                "${js.call { time.getCurrentProgramDateTimeString(it) }.value}, live info " +
                js.call { time.getLiveStreamTimeInfo(it) }.let { it.value ?: it.code })
            player.release()
        }

        val immersive = js.module<NativeImmersiveModeSpec>("ImmersiveMode")
        // The background colour prints as eight hex digits of ARGB; the cast throws if the
        // background is not a ColorDrawable.
        fun screen() = "cutout mode ${activity.window.attributes.layoutInDisplayCutoutMode}, " +
            "background #%08X".format((activity.window.decorView.background as ColorDrawable).color)
        // idle runs the posted window work before the window is read.
        immersive.setImmersive(true); js.idle()
        println("ImmersiveMode: on -> ${screen()}")
        // Applies a landscape copy of the current configuration to the activity while immersive
        // mode is still on.
        js.activity.configurationChange(Configuration(activity.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        println("  rotated -> ${screen()}")
        immersive.setImmersive(false); js.idle()
        println("  off -> ${screen()}")

        val comscore = js.module<NativeComscoreSpec>("ComscoreModule")
        println("Comscore: init -> resolved ${js.call { comscore.initComscore(JavaOnlyMap.of("publisherId", "1234567", "appName", "DradeLix"), it) }.isResolved}")
        comscore.createPlaybackSession()
        js.call { comscore.setContentMetadata(JavaOnlyMap.of("uniqueId", "tg1-20", "programTitle", "TG1", "length", 1_800_000.0, "labels", JavaOnlyMap()), it) }
        comscore.notifyPlay(); comscore.notifyBufferStart(); comscore.notifyBufferStop()
        // This switches the session to advertisement metadata, which the cast two lines below
        // relies on; restoreContentMetadata switches it back.
        js.call { comscore.setAdvertisingMetadata(JavaOnlyMap.of("adBreakPosition", 1.0, "duration", 15.0, "universalAdId", "ABCDEF1234567G"), it) }
        val session = comscore.sdk("streamingAnalytics") as com.comscore.streaming.StreamingAnalytics
        println("  ad -> ${(session.metadata as com.comscore.streaming.AdvertisementMetadata).fields}")
        js.call { comscore.restoreContentMetadata(it) }
        js.call { comscore.startFromPosition(60_000.0, it) }
        comscore.notifySeekStart(); comscore.notifyPause()
        // Null fields are dropped so the line shows only what was set.
        println("  content -> ${(session.metadata as com.comscore.streaming.ContentMetadata).fields.filterValues { it != null }}, ${session.state}, from ${session.startPosition}")
        comscore.notifyEnd()
        println("  end -> ${session.state}; deinit -> resolved ${js.call { comscore.deinitComscore(it) }.isResolved}")

        val nielsen = js.module<NativeNielsenVideoSpec>("NielsenVideoModule")
        js.call { nielsen.initNielsenVideo(JavaOnlyMap.of("appid", "P-video", "optout", "false"), it) }
        // The video module's SDK object lives in its nielsenInstance field.
        val video = nielsen.sdk("nielsenInstance") as com.nielsen.app.sdk.AppSdk
        nielsen.setContentMetadata(JavaOnlyMap.of("type", "content", "assetid", "tg1-20"))
        nielsen.play(JavaOnlyMap.of("channelName", "Rai 1")); nielsen.position(42.0)
        println("NielsenVideo: playing ${video.isPlaying} ${video.metadata} at ${video.playheadPosition}")
        nielsen.pause(); nielsen.end()
        println("  ended ${video.isEnded}; deinit -> resolved ${js.call { nielsen.deinitNielsenVideo(it) }.isResolved}")
        // The static module keeps a separate SDK instance in its own field.
        val static = js.module<NativeNielsenStaticSpec>("NielsenStaticModule")
        js.call { static.initNielsenTesto(JavaOnlyMap.of("appid", "P-static"), JavaOnlyMap.of("type", "static", "section", "home"), it) }
        println("NielsenStatic: ${(static.sdk("nielsenStaticInstance") as com.nielsen.app.sdk.AppSdk).metadata}; " +
            "deinit -> resolved ${js.call { static.deinitNielsenTesto(it) }.isResolved}")

        val ads = js.module<NativeZenvotorSpec>("ZenvotorModule")
        val host = FrameLayout(activity).also { activity.findViewById<ViewGroup>(android.R.id.content)!!.addView(it) }
        val close = View(activity).also { host.addView(it) }
        // Tag 11 is the ad host and tag 12 the close view used as a friendly obstruction.
        js.ctx.getNativeModule(UIManagerModule::class.java)!!.apply { registerView(11, host); registerView(12, close) }
        val vmap = "https://ads.example.com/vmap.xml" // not fetched: the ad SDK stand-in plays its built-in break
        println("Zenvotor: addView -> ${js.call { ads.addView(11.0, it) }.value}; setup -> ${js.call { ads.setup(vmap, false, it) }.value}")
        js.call { ads.registerObstructions(JavaOnlyArray.of(JavaOnlyMap.of("node", 12.0, "purpose", "close_ad")), it) }
        js.call { ads.startAdvPlaylist(vmap, it) }
        js.until { (host.getChildAt(0) as? PlayerView)?.player != null }
        js.call { ads.setDuration(1_800_000.0, it) }
        println("  ad break -> host view shows ${host.getChildAt(0).javaClass.simpleName}")
        // No browser is registered here, so the info tap leaves the ad playing.
        ads.onInfoTapped(); js.idle()
        // Same clock steps as the module test: reach the skippable point, skip, then let the
        // second ad run out.
        js.idle(6_000); ads.skipAd(); js.idle(10_000)
        js.until { "AdPlaylistComplete" in js.eventNames() }
        js.call { ads.notifyContentFinished(it) }
        js.until { "PlaybackFinished" in js.eventNames() }
        // distinct keeps one copy of each event name, since names such as time updates repeat.
        println("  events -> ${js.eventNames().distinct()}")
        println("  AdStart -> ${js.events.first { it.first == "AdStart" }.second}")
        // cleanup needs timed work to run, hence the 50 ms clock step a round.
        println("  cleanup -> ${js.call(clockStepMs = 50) { ads.cleanup(it) }.value}")

        // The React Native libraries that PackageList joins to the app.
        val context = js.ctx as ReactApplicationContext
        // The examples run in order on this one context, each starting the shared backend server
        // first.
        MileDorExample.run(context)
        BrariraExample.run(context)
        RaiAnalyticsExample.run(context)
        // The downloads of the react-native-video add-on, from their own entry point.
        DownloadsExample.run(context)
    }
}
