/*
 * The Kotlin app's player side of the replacement backend: the media service (relinker) that
 * resolves a video's content address to its stream, from the streams data/mobile/media.json holds,
 * and the play tracker's endpoint, which keeps each event it receives. The videos' documents and
 * streams are files under data/mobile (video/, media/).
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object MobilePlayerBackend {
    /** The play tracker's events as received: the address's path and the JSON body. */
    val trackedEvents = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    private val gson = Gson()

    fun register() {
        trackedEvents.clear()
        BackendServer.handle("/mobile/relinker") { relink(it) }
        BackendServer.handle("/mobile/track/") { track(it) }
        BackendServer.handle("/mobile/track/hit") { MobileBackend.trackHit(it) }
    }

    /** The stream of the content ?cont=<id> (404 for an unknown one), with its licence server when protected. */
    private fun relink(exchange: HttpExchange) {
        val media = gson.fromJson(File(BackendServer.data, "mobile/media.json").readText(), JsonObject::class.java)
        val content = media.getAsJsonObject(BackendServer.fields(exchange)["cont"] ?: "")
            ?: return BackendServer.respond(exchange, 404, """{"error":"unknown content"}""")
        val base = "http://127.0.0.1:${BackendServer.PORT}"
        val body = JsonObject().apply {
            add("playlist", gson.toJsonTree(listOf(mapOf("type" to "main", "url" to base + content.get("stream").asString))))
            addProperty("duration", content.get("duration").asString)
            content.get("licence")?.let { licence ->
                add("licence_server_map", gson.toJsonTree(mapOf(
                    "drmLicenseUrlValues" to listOf(mapOf("drm" to "WIDEVINE", "licenceUrl" to base + licence.asString))
                )))
            }
        }
        BackendServer.respond(exchange, 200, body.toString())
    }

    fun track(exchange: HttpExchange) {
        val body = exchange.requestBody.bufferedReader().readText()
        trackedEvents += exchange.requestURI.path to gson.fromJson(body, JsonObject::class.java)
        BackendServer.respond(exchange, 200, """{"response":"OK"}""")
    }
}
