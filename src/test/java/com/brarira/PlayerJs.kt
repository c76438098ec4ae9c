package com.brarira

import android.app.Activity
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.os.Looper
import backend.BackendServer
import com.dradelix.MainApplication
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.UIManagerModule
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The JavaScript side of the player library in MainApplication's running host: the module from the
 * packages, a player view rendered by its tag in an activity, and the events the native side emits.
 */
class PlayerJs {
    val ctx: ReactContext
    val module: PlayerModule
    val view: PlayerView
    private val events = CopyOnWriteArrayList<Pair<String, Any?>>()

    init {
        DeviceDecoders.install()
        BackendServer.start()
        val host = (RuntimeEnvironment.getApplication() as MainApplication).reactNativeHost.reactInstanceManager
        host.createReactContextInBackground()
        ctx = host.currentReactContext!!
        ctx.addDeviceEventListener { name, data -> events += name to data }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ctx.onHostResume(activity)
        val uiManager = ctx.getNativeModule(UIManagerModule::class.java)!!
        uiManager.createView(TAG, PlayerViewManager.NAME, 1, JavaOnlyMap())
        view = uiManager.resolveView(TAG) as PlayerView
        activity.setContentView(view)
        module = ctx.getNativeModule(PlayerModule.PLAYER_MODULE_NAME) as PlayerModule
    }

    fun loadAndAwaitReady() {
        val subtitle = JavaOnlyMap.of("id", "it", "label", "Italiano", "url", URL + "subtitles_it.vtt")
        module.loadItem(URL + "master.m3u8", JavaOnlyMap(), JavaOnlyArray.of(subtitle), TAG)
        await("onPlayerStateChanged", "ready")
    }

    /** The payload of the first event so named (and of that type) not taken yet. */
    fun await(name: String, type: String? = null): Any? {
        var found: Pair<String, Any?>? = null
        idleUntil {
            found = events.firstOrNull { it.first == name && (type == null || (it.second as ReadableMap).getString("type") == type) }
            found != null
        }
        events.remove(found)
        return found!!.second
    }

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
        }
    }

    companion object {
        const val TAG = 7
        val URL = "http://127.0.0.1:${BackendServer.PORT}/brarira/"
    }
}

/** The device's H.264 and AAC decoders (Robolectric's device has none; its MediaCodec passes data through). */
object DeviceDecoders {
    fun install() {
        // The players keep what they found of the decoders; a player left from an earlier test may have looked when there were none.
        com.google.android.exoplayer2.mediacodec.MediaCodecUtil.clearDecoderInfoCache()
        androidx.media3.exoplayer.mediacodec.MediaCodecUtil.clearDecoderInfoCache()
        add(MediaFormat.createVideoFormat("video/avc", 1920, 1080), CodecProfileLevel.AVCProfileBaseline)
        add(MediaFormat.createAudioFormat("audio/mp4a-latm", 48000, 2), null)
    }

    private fun add(format: MediaFormat, profile: Int?) {
        val caps = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(false)
        if (profile != null) {
            caps.setProfileLevels(arrayOf(CodecProfileLevel().apply { this.profile = profile; level = CodecProfileLevel.AVCLevel52 }))
                .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible))
        }
        val name = "decoder." + format.getString(MediaFormat.KEY_MIME)
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setCapabilities(caps.build()).build())
    }
}
