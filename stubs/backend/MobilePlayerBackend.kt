/*
 * The Kotlin app's player side of the replacement backend: the media service (relinker) that
 * resolves a video's or a channel's content address to its stream, from the streams
 * data/mobile/media.json holds; the play tracker's endpoint, which keeps each event it receives;
 * the episode list and next episode services, from the programs' pages and their sets; and the
 * user services' seeks (each user's position in each video, kept in [seeks]; at start, the positions
 * of the users' keep-watching lists, data/mobile/user/<uid>/keepwatching.json). The videos' and
 * channels' documents and the streams are files under data/mobile (video/, dirette/, media/).
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object MobilePlayerBackend {
    /** The play tracker's events as received: the address's path and the JSON body. */
    val trackedEvents = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    /** The positions saved, by user (uid) and video (its id): the seek request as received. */
    val seeks = mutableMapOf<Int, MutableMap<String, JsonObject>>()

    /** The episode list requests received; while [episodeListDown] the service answers each with an error. */
    @Volatile var episodeListRequests = 0
    @Volatile var episodeListDown = false

    private val gson = Gson()

    fun register() {
        trackedEvents.clear()
        synchronized(seeks) {
            seeks.clear()
            File(BackendServer.data, "mobile/user").listFiles().orEmpty().forEach { user ->
                val rows = File(user, "keepwatching.json").takeIf { it.isFile } ?: return@forEach
                seeks[user.name.toInt()] = gson.fromJson(rows.readText(), JsonArray::class.java)
                    .map { it.asJsonObject }.associateByTo(mutableMapOf()) { it.get("uname").asString }
            }
        }
        episodeListRequests = 0
        episodeListDown = false
        BackendServer.handle("/mobile/episodi/lista") { episodeList(it) }
        BackendServer.handle("/mobile/episodi/prossimo") { nextEpisode(it) }
        BackendServer.handle("/mobile/user/seeks") { seek(it) }
        BackendServer.handle("/mobile/relinker") { relink(it) }
        BackendServer.handle("/mobile/track/") { track(it) }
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

    /** The episodes of the program at [programPath] in its sets' order, as the episode services give them. */
    private fun episodes(programPath: String?): Pair<JsonObject, List<JsonObject>>? {
        val program = MobileBackend.document(programPath) ?: return null
        val items = program.getAsJsonArray("blocks")?.flatMap { it.asJsonObject.getAsJsonArray("sets") ?: JsonArray() }
            ?.mapNotNull { MobileBackend.document(it.asJsonObject.get("pathId")?.asString) }
            ?.flatMap { set -> set.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty() }.orEmpty()
        return program to items.map { item ->
            JsonObject().apply {
                add("id", item.get("id"))
                add("path_id", item.get("pathId"))
                add("name", item.get("episodeTitle"))
                add("subtitle", item.get("description"))
                add("images", item.get("images"))
                add("episodio", item.get("episode"))
                add("stagione", item.get("season"))
                add("nome_programma", item.get("programName"))
                item.get("duration")?.asString?.split(":")?.takeIf { it.size == 3 }?.let {
                    addProperty("duration_in_minutes", "${it[0].toInt() * 60 + it[1].toInt()} min")
                }
            }
        }
    }

    /** The program of the video at [videoPath] (its document's program_info). */
    private fun programOf(videoPath: String?) =
        MobileBackend.document(videoPath)?.getAsJsonObject("program_info")?.get("path_id")?.asString

    /**
     * GET /mobile/episodi/lista?isPartOf&uName&pathId: the episodes of the program at pathId (isPartOf
     * true), else of the program of the video at pathId; 404 when there is none.
     */
    private fun episodeList(exchange: HttpExchange) {
        episodeListRequests++
        if (episodeListDown) return BackendServer.respond(exchange, 503, """{"error":"unavailable"}""")
        val fields = BackendServer.fields(exchange)
        val path = fields["pathId"].takeIf { fields["isPartOf"] == "true" } ?: programOf(fields["pathId"])
        val (program, episodes) = episodes(path) ?: return BackendServer.respond(exchange, 404, """{"error":"unknown program"}""")
        BackendServer.respond(exchange, 200, JsonObject().apply {
            add("name", program.get("name"))
            add("episodes", gson.toJsonTree(episodes))
        }.toString())
    }

    /**
     * GET /mobile/episodi/prossimo?id&pathId&programPathId: the episodes before and after the video
     * id of its program (programPathId, else its document's), with the program's list.
     */
    private fun nextEpisode(exchange: HttpExchange) {
        val fields = BackendServer.fields(exchange)
        val (_, episodes) = episodes(fields["programPathId"]?.takeIf { it.isNotEmpty() } ?: programOf(fields["pathId"]))
            ?: return BackendServer.respond(exchange, 404, """{"error":"unknown program"}""")
        val index = episodes.indexOfFirst { it.get("id")?.asString == fields["id"] }
        if (index < 0) return BackendServer.respond(exchange, 404, """{"error":"unknown episode"}""")
        BackendServer.respond(exchange, 200, JsonObject().apply {
            episodes.getOrNull(index - 1)?.let { add("prev_episode", it) }
            episodes.getOrNull(index + 1)?.let { add("next_episode", it) }
            add("next_episode_list", gson.toJsonTree(episodes))
        }.toString())
    }

    /**
     * The seeks of the user of the request's token: POST /mobile/user/seeks saves a position
     * ({"uname", "seek", "totalTime", ...}), GET /mobile/user/seeks/<id> gives the one saved for
     * the video id (404 without one, 401 without a user).
     */
    private fun seek(exchange: HttpExchange) {
        val uid = MobileBackend.user(exchange) ?: return BackendServer.respond(exchange, 401, """{"error":"no user"}""")
        if (exchange.requestMethod == "POST") {
            val request = gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java)
            synchronized(seeks) { seeks.getOrPut(uid) { mutableMapOf() }[request.get("uname").asString] = request }
            return BackendServer.respond(exchange, 200, """{"response":"OK"}""")
        }
        val id = exchange.requestURI.path.substringAfterLast('/')
        val saved = synchronized(seeks) { seeks[uid]?.get(id) } ?: return BackendServer.respond(exchange, 404, """{"error":"no seek"}""")
        BackendServer.respond(exchange, 200, saved.deepCopy().apply {
            addProperty("uid", uid)
            addProperty("percVision", (get("seek").asLong * 100 / get("totalTime").asLong.coerceAtLeast(1)).toInt())
            addProperty("createdTimestamp", "")
            addProperty("dateOrder", "")
        }.toString())
    }
}
