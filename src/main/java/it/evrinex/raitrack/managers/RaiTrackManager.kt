package it.evrinex.raitrack.managers

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The play tracker, as the configuration sets it up at start-up: whether it runs and the addresses
 * of its hits, sequences and buffering reports. It reports the contents a user opens from a list
 * (search hits); the play reports come with the player.
 */
class RaiTrackManager(private val client: OkHttpClient = OkHttpClient()) {
    var enabled = false
        private set
    var urls: List<String> = emptyList()
        private set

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
}
