/*
 * The Kotlin app's side of the replacement backend: its documents are files under data/mobile
 * (configuration, menu, geo check, consent page, pages); its sign-in service is the handlers below,
 * which work on the accounts data/mobile/users.json holds (registrations are kept in memory), and
 * its tracker takes the hits the app reports (kept in [hits]), Caldalin's track domain those of the Caldalin
 * tracker (kept in [caldalinHits]); its search looks through the programs'
 * pages and their episodes (each user's searches kept in [searches]). The server's time and the channels'
 * schedules (data/mobile/palinsesto/<channel>.json, the same every day) answer for the day asked.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MobileBackend {
    /** The domain key the app's configuration gives to the sign-in service. */
    const val DOMAIN_API_KEY = "dradelix-mobile"

    data class Account(
        val uid: Int,
        val email: String,
        var password: String,
        val firstName: String,
        val lastName: String,
        val gender: String,
        val birthDate: String,
        var active: Boolean,
        val privacyAccepted: Boolean = true
    )

    private val gson = Gson()
    val accounts = mutableListOf<Account>()

    /** The tracker's hits, in order: each its form fields (uniquename, type, action). */
    val hits = mutableListOf<Map<String, String>>()

    /** The requests Caldalin's track domain received, in order: each its page ("p") and its parameters. */
    val caldalinHits = mutableListOf<Map<String, String>>()

    /** Registers the sign-in handlers and (re)loads the accounts of the data folder. */
    fun register() {
        synchronized(accounts) {
            accounts.clear()
            accounts += gson.fromJson<List<Account>>(
                File(BackendServer.data, "mobile/users.json").readText(),
                object : TypeToken<List<Account>>() {}.type
            )
        }
        BackendServer.handle("/mobile/sso/login") { login(it) }
        BackendServer.handle("/mobile/sso/registration") { registration(it) }
        BackendServer.handle("/mobile/sso/recover") { recover(it) }
        BackendServer.handle("/mobile/sso/resend") { resend(it) }
        BackendServer.handle("/mobile/sso/refresh") { refresh(it) }
        BackendServer.handle("/mobile/datetime.json") { exchange ->
            BackendServer.respond(exchange, 200, gson.toJson(SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ITALY).format(Date())))
        }
        BackendServer.handle("/mobile/palinsesto/") { schedule(it) }
        synchronized(hits) { hits.clear() }
        BackendServer.handle("/mobile/track/hit") { trackHit(it) }
        synchronized(caldalinHits) { caldalinHits.clear() }
        BackendServer.handle("/mobile/caldalin/") { exchange ->
            synchronized(caldalinHits) { caldalinHits += BackendServer.fields(exchange) }
            BackendServer.respond(exchange, 204, "")
        }
        registerPages()
        MobileDestinationsBackend.register()
        MobileUserRowsBackend.register()
        ThinkAnalyticsBackend.register()
        MobilePlayerBackend.register()
    }

    /** The tracker's address takes the list hits (forms, kept in [hits]) and the player's events (JSON, kept by [MobilePlayerBackend]). */
    fun trackHit(exchange: HttpExchange) {
        if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/json")) {
            return MobilePlayerBackend.track(exchange)
        }
        synchronized(hits) { hits += BackendServer.fields(exchange) }
        BackendServer.respond(exchange, 204, "")
    }

    /* ---- The pages items and deep links open (program pages, ...) ---- */

    private fun registerPages() {
        BackendServer.handle("/mobile/user/playitem") { playItem(it) }
        synchronized(searches) { searches.clear() }
        BackendServer.handle("/mobile/search/query") { search(it) }
        BackendServer.handle("/mobile/search/suggest") { suggest(it) }
        BackendServer.handle("/mobile/search/my") { mySearches(it) }
    }

    /** The searches made by each user (by uid), most recent first. */
    val searches = mutableMapOf<Int, MutableList<String>>()

    /** The programs' pages of data/mobile/programmi, each with its episodes (the items of its sets). */
    private fun catalogue(): List<Pair<JsonObject, List<JsonObject>>> =
        File(BackendServer.data, "mobile/programmi").listFiles { f -> f.isFile && f.extension == "json" }.orEmpty().sortedBy { it.name }.map { file ->
            val program = gson.fromJson(file.readText(), JsonObject::class.java)
            val episodes = program.getAsJsonArray("blocks")?.flatMap { it.asJsonObject.getAsJsonArray("sets") ?: com.google.gson.JsonArray() }
                ?.mapNotNull { document(it.asJsonObject.get("pathId")?.asString) }
                ?.flatMap { set -> set.getAsJsonArray("items")?.map { it.asJsonObject }.orEmpty() }.orEmpty()
            program to episodes
        }

    private fun JsonObject.text(key: String) = get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun String.matches(query: String) = query.isNotBlank() && contains(query.trim(), ignoreCase = true)

    /** The user of a request's X-Auth-Token ("token-<uid>-..."), if any. */
    internal fun user(exchange: HttpExchange) = exchange.requestHeaders.getFirst("X-Auth-Token")?.split('-')?.getOrNull(1)?.toIntOrNull()

    /**
     * POST /mobile/search/query {"param": <query>, "page", "pageSize"}: the programs whose name or
     * description and the episodes whose title, program or description hold the query (that page of
     * each, with their totals); a logged-in user's query is kept among their searches.
     */
    private fun search(exchange: HttpExchange) {
        val request = gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java) ?: JsonObject()
        val query = request.text("param")
        val pageSize = request.get("pageSize")?.asInt ?: 20
        val skip = ((request.get("page")?.asInt ?: 1) - 1).coerceAtLeast(0) * pageSize
        user(exchange)?.let { uid ->
            synchronized(searches) { searches.getOrPut(uid) { mutableListOf() }.apply { remove(query); add(0, query) } }
        }
        val catalogue = catalogue()
        val programs = catalogue.map { it.first }.filter { program ->
            val info = program.getAsJsonObject("program_info") ?: program
            info.text("name").matches(query) || info.text("description").matches(query)
        }.map { program ->
            val info = program.getAsJsonObject("program_info") ?: program
            JsonObject().apply {
                addProperty("id", program.text("id"))
                addProperty("path_id", program.text("path_id"))
                addProperty("titolo", info.text("name"))
                addProperty("programma", info.text("name"))
                addProperty("sommario", info.text("description"))
                addProperty("immagine", program.getAsJsonObject("images")?.text("portrait")?.ifEmpty { null } ?: program.getAsJsonObject("images")?.text("landscape"))
                add("rights_management", info.get("rights_management"))
            }
        }
        val videos = catalogue.flatMap { it.second }.filter { episode ->
            episode.text("episodeTitle").matches(query) || episode.text("programName").matches(query) || episode.text("description").matches(query)
        }.map { episode ->
            JsonObject().apply {
                addProperty("id", episode.text("id"))
                addProperty("path_id", episode.text("pathId"))
                addProperty("titolo", episode.text("episodeTitle"))
                addProperty("programma", episode.text("programName"))
                addProperty("episodio", episode.text("episode"))
                addProperty("sommario", episode.text("description"))
                addProperty("durata", episode.text("duration"))
                addProperty("immagine", episode.getAsJsonObject("images")?.text("landscape"))
                add("rights_management", episode.get("rights_management"))
            }
        }
        fun block(cards: List<JsonObject>) = JsonObject().apply {
            add("cards", gson.toJsonTree(cards.drop(skip).take(pageSize)))
            addProperty("totale", cards.size)
        }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            add("agg", JsonObject().apply {
                add("titoli", block(programs))
                add("video", block(videos))
                addProperty("totale", programs.size + videos.size)
            })
        }.toString())
    }

    /** POST /mobile/search/suggest {"query": <typed>}: the programs' names and episodes' titles that hold it (at most 5). */
    private fun suggest(exchange: HttpExchange) {
        val query = gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java)?.text("query").orEmpty()
        val words = catalogue().flatMap { (program, episodes) ->
            listOf((program.getAsJsonObject("program_info") ?: program).text("name")) + episodes.map { it.text("episodeTitle") }
        }.filter { it.matches(query) }.distinct().take(5)
        BackendServer.respond(exchange, 200, gson.toJson(mapOf("suggestions" to words.mapIndexed { i, text ->
            mapOf("id" to "suggestion-$i", "score" to 1f - i / 10f, "text" to text)
        })))
    }

    /** GET /mobile/search/my: the user's searches; DELETE /mobile/search/my/<keyword>: forgets one. */
    private fun mySearches(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, "")
        if (exchange.requestMethod == "DELETE") {
            val keyword = java.net.URLDecoder.decode(exchange.requestURI.rawPath.substringAfterLast('/'), "UTF-8")
            val removed = synchronized(searches) { searches[uid]?.remove(keyword) == true }
            return BackendServer.respond(exchange, if (removed) 204 else 404, "")
        }
        val mine = synchronized(searches) { searches[uid].orEmpty().toList() }
        BackendServer.respond(exchange, 200, gson.toJson(mine.map { mapOf("keyword" to it) }))
    }

    /** A document of data/mobile at [pathId] (an address of this server or a path under /mobile). */
    internal fun document(pathId: String?): JsonObject? {
        val path = pathId?.let { java.net.URI(it).path }?.removePrefix("/mobile") ?: return null
        val file = File(BackendServer.data, "mobile/${path.trimStart('/')}")
        return if (file.isFile) gson.fromJson(file.readText(), JsonObject::class.java) else null
    }

    /**
     * POST /mobile/user/playitem {"pathId": <program page>}: the episode to play next, here the
     * program's first (the first of its first set), with the number of sets as its seasons.
     */
    private fun playItem(exchange: HttpExchange) {
        val request = gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java)
        val program = document(request?.get("pathId")?.asString) ?: return BackendServer.respond(exchange, 404, "")
        val sets = program.getAsJsonArray("blocks")?.firstOrNull()?.asJsonObject?.getAsJsonArray("sets")
        val first = document(sets?.firstOrNull()?.asJsonObject?.get("pathId")?.asString)
            ?.getAsJsonArray("items")?.firstOrNull()?.asJsonObject
            ?: return BackendServer.respond(exchange, 404, "")
        val episode = JsonObject().apply {
            listOf("season", "episode", "episodeTitle", "programName", "duration", "loginRequired", "images").forEach { key ->
                first.get(key)?.let { add(key, it) }
            }
            add("pathId_0", first.get("pathId"))
            addProperty("programId", program.get("id")?.asString)
        }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            addProperty("keepwatching", false)
            add("nextEpisode", episode)
            addProperty("stagioni", sets?.size() ?: 0)
        }.toString())
    }

    private fun account(email: String?) = synchronized(accounts) { accounts.firstOrNull { it.email.equals(email, true) } }

    private fun login(exchange: HttpExchange) {
        val form = BackendServer.fields(exchange)
        if (form["domainApiKey"] != DOMAIN_API_KEY) return BackendServer.respond(exchange, 403, ko("NOUSERDOMAIN"))
        val account = account(form["email"]) ?: return BackendServer.respond(exchange, 200, ko("NOUSER"))
        val body = when {
            account.password != form["password"] ->
                ko("WRONGPASSWORD", "Accesso non riuscito", "E-mail o password errate.")
            !account.active -> ko("ACTIVATIONREQUIRED")
            else -> JsonObject().apply {
                addProperty("response", "OK")
                addProperty("authorization", "token-${account.uid}-${System.nanoTime()}")
                addProperty("refreshToken", "refresh-${account.uid}")
                addProperty("ua", "ua-${account.uid}")
                add("raisso", gson.toJsonTree(mapOf(
                    "uid" to account.uid, "email" to account.email, "firstName" to account.firstName,
                    "lastName" to account.lastName, "gender" to account.gender, "birthDate" to account.birthDate,
                    "ua" to "ua-${account.uid}", "user_update" to false, "personalizzazione" to true
                )))
            }.toString()
        }
        BackendServer.respond(exchange, 200, body)
    }

    private fun registration(exchange: HttpExchange) {
        val request = gson.fromJson(exchange.requestBody.bufferedReader().readText(), JsonObject::class.java)
        val email = request.get("email")?.asString
        if (request.get("domainApiKey")?.asString != DOMAIN_API_KEY || email.isNullOrBlank()) {
            return BackendServer.respond(exchange, 400, ko("BADREQUEST"))
        }
        if (account(email) != null) {
            return BackendServer.respond(exchange, 200, ko("USEREXISTS", "Registrazione", "Esiste già un account con questa e-mail."))
        }
        synchronized(accounts) {
            accounts += Account(
                (accounts.maxOfOrNull { it.uid } ?: 100) + 1, email, request.get("password").asString,
                request.get("firstName").asString, request.get("lastName").asString,
                request.get("gender").asString, request.get("birthDate").asString, active = false
            )
        }
        BackendServer.respond(exchange, 200, """{"response":"OK","message":"Ti abbiamo inviato un'e-mail per attivare l'account."}""")
    }

    private fun recover(exchange: HttpExchange) {
        val email = BackendServer.fields(exchange)["email"]
        if (account(email) == null) {
            BackendServer.respond(exchange, 404, """{"title":"Recupero password","message":"Non esiste un account con questa e-mail."}""")
        } else {
            BackendServer.respond(exchange, 200, """{"response":"OK"}""")
        }
    }

    private fun resend(exchange: HttpExchange) {
        val account = account(BackendServer.fields(exchange)["email"])
        if (account == null || account.active) BackendServer.respond(exchange, 404, ko("NOUSER"))
        else BackendServer.respond(exchange, 200, """{"response":"OK"}""")
    }

    private fun refresh(exchange: HttpExchange) {
        val uid = BackendServer.fields(exchange)["refreshToken"]?.removePrefix("refresh-")?.toIntOrNull()
        if (uid == null || synchronized(accounts) { accounts.none { it.uid == uid } }) {
            return BackendServer.respond(exchange, 401, """{"response":"KO","detail":"SESSIONEXPIRED"}""")
        }
        BackendServer.respond(exchange, 200, """{"authorization":"token-$uid-${System.nanoTime()}"}""")
    }

    /** GET /mobile/palinsesto/<channel>/<dd-mm-yyyy>.json: the channel's schedule, for that day. */
    private fun schedule(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.removePrefix("/mobile/palinsesto/").removeSuffix(".json").split('/')
        val file = File(BackendServer.data, "mobile/palinsesto/${parts.first()}.json")
        if (parts.size != 2 || !file.isFile) return BackendServer.respond(exchange, 404, "")
        val schedule = gson.fromJson(file.readText(), JsonObject::class.java).apply { addProperty("date", parts[1]) }
        BackendServer.respond(exchange, 200, schedule.toString())
    }

    private fun ko(detail: String, title: String? = null, message: String? = null) = JsonObject().apply {
        addProperty("response", "KO")
        addProperty("detail", detail)
        title?.let { addProperty("title", it) }
        message?.let { addProperty("message", it) }
    }.toString()
}
