/*
 * The Kotlin app's side of the replacement backend: its documents are files under data/mobile
 * (configuration, menu, geo check, consent page, pages); its sign-in service is the handlers below,
 * which work on the accounts data/mobile/users.json holds (registrations are kept in memory), and
 * its tracker takes the hits the app reports (kept in [hits]). The server's time and the channels'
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
        var active: Boolean
    )

    private val gson = Gson()
    val accounts = mutableListOf<Account>()

    /** The tracker's hits, in order: each its form fields (uniquename, type, action). */
    val hits = mutableListOf<Map<String, String>>()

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
        registerPages()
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
    }

    /** A document of data/mobile at [pathId] (an address of this server or a path under /mobile). */
    private fun document(pathId: String?): JsonObject? {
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
