package it.evrinex.raitrack.managers

import android.util.Log
import com.google.gson.Gson
import it.evrinex.raitrack.domain.model.RaiTrackTrackInfo
import java.util.UUID
import java.util.concurrent.Executors
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The play tracker, as the configuration sets it up at start-up: whether it runs and the addresses
 * of its hits, sequences and buffering reports. The player's events (first play, deciles, end,
 * live programme change) are posted as JSON to the hit address, one after the other.
 */
class RaiTrackManager {
    var enabled = false
        private set
    var urls: List<String> = emptyList()
        private set

    /** This installation's id in the tracker's reports. */
    val uniqueId: String = UUID.randomUUID().toString()

    private val client = OkHttpClient()
    private val gson = Gson()
    private val sender = Executors.newSingleThreadExecutor()
    @Volatile
    private var lastDecile = -1

    fun init(enabled: Boolean, url: String, urlSequence: String, urlBuffer: String, trackUrl: String) {
        this.enabled = enabled
        urls = listOf(url, urlSequence, urlBuffer, trackUrl)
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
