package it.evrinex.raitrack.managers

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import com.google.gson.Gson
import it.evrinex.raitrack.domain.model.RaiTrackTrackInfo
import java.util.UUID
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The play tracker, as the configuration sets it up at start-up: whether it runs and the addresses
 * of its hits, sequences and buffering reports. It reports the contents a user opens from a list
 * (search hits), and the player's events (first play, deciles, end, live programme change) are
 * posted as JSON to the hit address, one after the other.
 */
class RaiTrackManager(private val client: OkHttpClient = OkHttpClient()) {
    var enabled = false
        private set
    var urls: List<String> = emptyList()
        private set

    /** This installation's id in the tracker's reports. */
    val uniqueId: String = UUID.randomUUID().toString()

    private val gson = Gson()
    private val sender = Executors.newSingleThreadExecutor()
    @Volatile
    private var lastDecile = -1

    fun init(enabled: Boolean, url: String, urlSequence: String, urlBuffer: String, trackUrl: String) {
        this.enabled = enabled
        urls = listOf(url, urlSequence, urlBuffer, trackUrl)
    }

    /** Reports that the user opened the video [id] from a list. */
    fun trackHitSearchVideo(id: String) = sendHit(id, "video")

    /** Reports that the user opened the program [id] from a list. */
    fun trackHitSearchProgram(id: String) = sendHit(id, "program")

    private fun sendHit(id: String, type: String) {
        val url = urls.firstOrNull()?.takeIf { enabled && it.isNotBlank() } ?: return
        val body = FormBody.Builder().add("uniquename", id).add("type", type).add("action", "search").build()
        client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.w("RaiTrackManager", "Hit not sent: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) = response.close()
        })
    }

    /** The decile of the last event sent (-1 before the first play and after the end). */
    fun lastDecileSent() = lastDecile

    /** How many tenths of [duration] [progress] has reached (0 to 10; 0 for an unknown duration). */
    fun evaluateDecile(duration: Long, progress: Long): Int =
        if (duration <= 0) 0 else (progress * 10 / duration).toInt().coerceIn(0, 10)

    fun trackStart(info: RaiTrackTrackInfo) = send(info)

    fun trackDecile(info: RaiTrackTrackInfo) = send(info)

    fun trackLiveChanged(info: RaiTrackTrackInfo) = send(info)

    fun trackEnd(info: RaiTrackTrackInfo) {
        send(info)
        lastDecile = -1
    }

    private fun send(info: RaiTrackTrackInfo) {
        val url = urls.firstOrNull()
        if (!enabled || url.isNullOrEmpty()) return
        lastDecile = info.playerEvent.timePercent
        val body = gson.toJson(info).toRequestBody("application/json".toMediaType())
        sender.execute {
            runCatching { client.newCall(Request.Builder().url(url).post(body).build()).execute().close() }
                .onFailure { Log.w("raitrack", "${info.playerEvent.playerEvent} not sent: ${it.message}") }
        }
    }
}
