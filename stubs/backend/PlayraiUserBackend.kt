/*
 * The old Java app's user services in the replacement backend (see BackendServer), at the addresses its
 * configuration names (data/playrai/config.json, userServices):
 * - the sign-in service (/playrai/sso/): login, registration, password recovery and change, activation
 *   e-mail, the token's refresh (a new token for the login's refresh token), profile update and its
 *   personalisation consent, the privacy acceptance (both kept per user; an account's own, users.json's
 *   privacyAccepted, until the user sends one), the user's profile (info). It
 *   checks the same accounts as the Kotlin app's service (MobileBackend.accounts, from data/mobile/users.json),
 *   in the old service's format;
 * - the app's user service (/playrai/user/): the user's init after a login, the profile photo, and the
 *   user's lists (favourites, see later, last seen, keep watching) and seeks, kept per user in memory.
 *   A list item is made from the document (a video or a program page in data/playrai) whose ID the address names.
 * The user is the one whose token (X-Auth-Token, "token-<uid>-<n>", given at the login) the request carries.
 * The trial answer is the document data/playrai/user/trial.json (served as it stands).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object PlayraiUserBackend {
    /** The domain key the old app's configuration gives to the sign-in service. */
    const val DOMAIN_API_KEY = "dradelix-local"

    /** Per user id: each list's items by id, in the order added. */
    private val lists = ConcurrentHashMap<Int, MutableMap<String, LinkedHashMap<String, JsonObject>>>()

    /** Per user id: the seeks by video address. */
    private val seeks = ConcurrentHashMap<Int, LinkedHashMap<String, JsonObject>>()

    /** Per user id: the profile photo uploaded. */
    private val photos = ConcurrentHashMap<Int, ByteArray>()

    /** Per user id: the personalisation consent last sent (none sent: given where the privacy is accepted). */
    private val personalisations = ConcurrentHashMap<Int, Boolean>()

    /** Per user id: the privacy acceptance sent (none sent: the account's own). */
    private val privacies = ConcurrentHashMap<Int, Boolean>()

    /** Registers the handlers and clears what the users kept; [PlayraiBackend.register] calls it. */
    fun register() {
        lists.clear(); seeks.clear(); photos.clear(); personalisations.clear(); privacies.clear()
        BackendServer.handle("/playrai/sso/login") { login(it) }
        BackendServer.handle("/playrai/sso/register") { registration(it) }
        BackendServer.handle("/playrai/sso/recover") { exchange ->
            val known = account(BackendServer.fields(exchange)["email"]) != null
            BackendServer.respond(exchange, if (known) 200 else 404, if (known) ok() else ko("NOUSER"))
        }
        BackendServer.handle("/playrai/sso/activation") { exchange ->
            val account = account(BackendServer.fields(exchange)["email"])
            BackendServer.respond(exchange, 200, if (account == null || account.active) ko("NOUSER") else ok())
        }
        BackendServer.handle("/playrai/sso/password") { password(it) }
        BackendServer.handle("/playrai/sso/update/") { update(it) }
        BackendServer.handle("/playrai/sso/personalizzazione") { exchange ->
            val uid = user(exchange)
            exchange.requestHeaders.getFirst("personalizzazione")?.let { if (uid != null) personalisations[uid] = it.toBoolean() }
            BackendServer.respond(exchange, 200, JsonObject().apply { addProperty("esito", uid != null) }.toString())
        }
        BackendServer.handle("/playrai/sso/privacy") { privacy(it) }
        BackendServer.handle("/playrai/sso/token/refresh") { exchange ->
            val form = BackendServer.fields(exchange)
            val uid = form["refreshToken"]?.removePrefix("refresh-")?.toIntOrNull()
                ?.takeIf { form["domainApiKey"] == DOMAIN_API_KEY && known(it) }
            if (uid == null) BackendServer.respond(exchange, 401, ko("NOAUTH")) else BackendServer.respond(exchange, 200, "token-$uid-${System.nanoTime()}")
        }
        BackendServer.handle("/playrai/sso/info") { info(it) }
        BackendServer.handle("/playrai/user/init") { exchange ->
            val uid = user(exchange) ?: return@handle BackendServer.respond(exchange, 401, ko("NOAUTH"))
            BackendServer.respond(exchange, 200, ok(JsonObject().apply { addProperty("uid", uid.toString()) }))
        }
        BackendServer.handle("/playrai/user/photo/") { exchange ->
            val photo = exchange.requestURI.path.substringAfterLast('/').substringBefore('.').toIntOrNull()?.let { photos[it] }
            if (photo == null) BackendServer.respond(exchange, 404, "")
            else exchange.run { sendResponseHeaders(200, photo.size.toLong()); responseBody.use { it.write(photo) } }
        }
        for (name in listOf("favourites", "seeafter", "lastseen")) {
            BackendServer.handle("/playrai/user/$name.json") { list(it, name) }
            BackendServer.handle("/playrai/user/$name/set") { add(it, name) }
            BackendServer.handle("/playrai/user/$name/remove") { remove(it, name) }
        }
        BackendServer.handle("/playrai/user/keepwatching.json") { list(it, "lastseen") }
        BackendServer.handle("/playrai/user/notifyme.json") { list(it, "notifyme") }
        BackendServer.handle("/playrai/user/seek") { seek(it) }
    }

    /** The lists' items of user [uid] (for the tests to read what the app saved). */
    fun items(uid: Int, name: String): List<JsonObject> = lists[uid]?.get(name)?.let { synchronized(it) { it.values.toList() } }.orEmpty()

    private fun account(email: String?) = synchronized(MobileBackend.accounts) {
        MobileBackend.accounts.firstOrNull { it.email.equals(email, true) }
    }

    private fun user(exchange: HttpExchange) =
        exchange.requestHeaders.getFirst("X-Auth-Token")?.split('-')?.getOrNull(1)?.toIntOrNull()
            ?.takeIf(::known)

    private fun known(uid: Int) = synchronized(MobileBackend.accounts) { MobileBackend.accounts.any { it.uid == uid } }

    private fun login(exchange: HttpExchange) {
        val form = BackendServer.fields(exchange)
        val account = account(form["email"])
        val body = when {
            form["domainApiKey"] != DOMAIN_API_KEY -> ko("NOUSERDOMAIN")
            account == null || account.password != form["password"] -> ko("NOUSER")
            !account.active -> ko("ACTIVATIONREQUIRED")
            else -> JsonObject().apply {
                addProperty("response", "OK")
                addProperty("authorization", "token-${account.uid}-${System.nanoTime()}")
                addProperty("ua", "ua-${account.uid}")
                add("raisso", profile(account).apply {
                    addProperty("uid", account.uid.toString())
                    addProperty("token", "sso-${account.uid}")
                    addProperty("privacy_Policy_isAccepted", privacyAccepted(account.uid))
                    addProperty("personalizzazione", personalisationAccepted(account.uid))
                    add("userDomain", JsonObject().apply { addProperty("refreshToken", "refresh-${account.uid}") })
                })
            }.toString()
        }
        BackendServer.respond(exchange, 200, body)
    }

    private fun profile(account: MobileBackend.Account) = JsonObject().apply {
        addProperty("email", account.email); addProperty("firstName", account.firstName)
        addProperty("lastName", account.lastName); addProperty("gender", account.gender)
        addProperty("birthDate", account.birthDate)
    }

    /** A new account (to be activated), from the registration form. */
    private fun registration(exchange: HttpExchange) {
        val form = BackendServer.fields(exchange)
        val email = form["email"]
        if (form["domainApiKey"] != DOMAIN_API_KEY || email.isNullOrBlank() || form["password"].isNullOrBlank()) {
            return BackendServer.respond(exchange, 400, ko("BADREQUEST"))
        }
        val account = synchronized(MobileBackend.accounts) {
            if (account(email) != null) return BackendServer.respond(exchange, 200, ko("Indirizzo e-mail già registrato"))
            MobileBackend.Account(
                (MobileBackend.accounts.maxOfOrNull { it.uid } ?: 100) + 1, email, form["password"]!!,
                form["firstName"].orEmpty(), form["lastName"].orEmpty(), form["gender"].orEmpty(),
                form["birthDate"].orEmpty(), active = false
            ).also { MobileBackend.accounts += it }
        }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            addProperty("response", "OK")
            add("raisso", profile(account).apply { addProperty("uid", account.uid.toString()) })
        }.toString())
    }

    /** The password change: the user's own e-mail and current password, then the new one. */
    private fun password(exchange: HttpExchange) {
        val form = BackendServer.fields(exchange)
        val account = account(form["email"])
        if (account == null || account.uid != user(exchange)) return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        if (account.password != form["oldPassword"]) return BackendServer.respond(exchange, 404, ko("WRONGPASSWORD"))
        if (form["newPassword"].isNullOrBlank()) return BackendServer.respond(exchange, 400, ko("BADREQUEST"))
        account.password = form["newPassword"]!!
        BackendServer.respond(exchange, 200, ok())
    }

    /** The profile of the token's user, as the app's UserInfoResponse reads it (its fields at the top). */
    private fun info(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        val account = synchronized(MobileBackend.accounts) { MobileBackend.accounts.first { it.uid == uid } }
        BackendServer.respond(exchange, 200, profile(account).apply {
            addProperty("uid", uid); addProperty("ua", "ua-$uid")
            addProperty("privacy_Policy_isAccepted", privacyAccepted(uid))
            addProperty("personalizzazione", personalisationAccepted(uid))
            if (photos.containsKey(uid)) addProperty("photoURL", "http://localhost:${BackendServer.PORT}/playrai/user/photo/$uid.png")
        }.toString())
    }

    private fun privacyAccepted(uid: Int) = privacies[uid]
        ?: synchronized(MobileBackend.accounts) { MobileBackend.accounts.first { it.uid == uid }.privacyAccepted }

    private fun personalisationAccepted(uid: Int) = personalisations[uid] ?: privacyAccepted(uid)

    /**
     * The token's user's privacy and personalisation acceptance (GET); a POST accepts the privacy, with the
     * personalisation its header gives, and answers with the user's tokens too.
     */
    private fun privacy(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        val post = exchange.requestMethod == "POST"
        if (post) {
            privacies[uid] = true
            exchange.requestHeaders.getFirst("personalizzazione")?.let { personalisations[uid] = it.toBoolean() }
        }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            addProperty("esito", true)
            addProperty("privacyPolicy", privacyAccepted(uid))
            addProperty("personalizzazione", personalisationAccepted(uid))
            if (post) {
                addProperty("authorization", exchange.requestHeaders.getFirst("X-Auth-Token"))
                addProperty("refreshToken", "refresh-$uid")
            }
        }.toString())
    }

    /** The profile update (multipart form): names, gender and the photo. */
    private fun update(exchange: HttpExchange) {
        val uid = exchange.requestURI.path.substringAfterLast('/').toIntOrNull()
        if (uid == null || uid != user(exchange)) return BackendServer.respond(exchange, 401, """{"result":"NOAUTH"}""")
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").orEmpty().substringAfter("boundary=")
        val body = exchange.requestBody.readBytes()
        val fields = mutableMapOf<String, String>()
        for (part in String(body, Charsets.ISO_8859_1).split(boundary).filter { "\r\n\r\n" in it }) {
            val (head, content) = part.split("\r\n\r\n", limit = 2)
            val name = head.substringAfter("name=\"").substringBefore('"')
            if ("filename=" in head) photos[uid] = content.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            else fields[name] = String(content.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
        synchronized(MobileBackend.accounts) {
            val index = MobileBackend.accounts.indexOfFirst { it.uid == uid }
            val account = MobileBackend.accounts[index]
            MobileBackend.accounts[index] = account.copy(
                firstName = fields["firstName"] ?: account.firstName, lastName = fields["lastName"] ?: account.lastName,
                gender = fields["gender"] ?: account.gender
            )
        }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            addProperty("result", "OK")
            addProperty("imagepath", "http://localhost:${BackendServer.PORT}/playrai/user/photo/$uid.png")
        }.toString())
    }

    private fun list(exchange: HttpExchange, name: String) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        BackendServer.respond(exchange, 200, ok(JsonArray().apply { items(uid, name).forEach { add(it) } }))
    }

    /** POST /<list>/set/<id> {dlpath, totalTime}: the video or program with that id joins the user's list. */
    private fun add(exchange: HttpExchange, name: String) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        val request = JsonParser.parseString(exchange.requestBody.bufferedReader().readText()).asJsonObject
        val id = exchange.requestURI.path.substringAfterLast('/')
        val item = item(id) ?: return BackendServer.respond(exchange, 404, ko("NOCONTENT"))
        request.get("totalTime")?.let { item.add("totalTime", it) }
        val list = lists.getOrPut(uid) { ConcurrentHashMap() }.getOrPut(name) { LinkedHashMap() }
        synchronized(list) {
            list.remove(id)
            list[id] = item
        }
        BackendServer.respond(exchange, 200, ok())
    }

    /** DELETE, with the ids in the "filter" header ("[a, b]"), or all of the list without it. */
    private fun remove(exchange: HttpExchange, name: String) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        val list = lists[uid]?.get(name) ?: LinkedHashMap()
        val filter = exchange.requestHeaders.getFirst("filter")
        synchronized(list) {
            if (filter == null) list.clear()
            else filter.trim('[', ']').split(',').map { it.trim() }.forEach { list.remove(it) }
        }
        BackendServer.respond(exchange, 200, ok())
    }

    /** GET: the user's seeks; POST: the seeks sent replace those of the same videos (null clears them). */
    private fun seek(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, ko("NOAUTH"))
        val kept = seeks.getOrPut(uid) { LinkedHashMap() }
        synchronized(kept) {
            if (exchange.requestMethod == "POST") {
                val sent = JsonParser.parseString(exchange.requestBody.bufferedReader().readText())
                if (sent.isJsonArray) sent.asJsonArray.forEach { kept[it.asJsonObject.get("urlVideoMediapolis").asString] = it.asJsonObject }
                else kept.clear()
            }
            BackendServer.respond(exchange, 200, ok(JsonArray().apply { kept.values.forEach { add(it) } }))
        }
    }

    /** The list item for the video or program page whose ID is [id] (data/playrai/video, programmi); null when none. */
    private fun item(id: String): JsonObject? {
        val documents = listOf("video", "programmi").flatMap { File(BackendServer.data, "playrai/$it").listFiles().orEmpty().toList() }
        val document = documents.map { JsonParser.parseString(it.readText()).asJsonObject }
            .firstOrNull { it.get("ID")?.asString == id } ?: return null
        val program = document.getAsJsonObject("infoProg")
        return if (program != null) JsonObject().apply {
            addProperty("uname", id)
            add("name", program.get("name"))
            add("portrait43", program.getAsJsonObject("images")?.get("portrait"))
            add("dlpath", document.get("PathID"))
            add("anno", program.get("anno"))
            add("numeroStagioni", program.get("numeroStagioni"))
        } else JsonObject().apply {
            for (key in listOf("ID", "subtitle", "channel", "images", "isPartOf", "duration")) document.get(key)?.let { add(key, it) }
            add("isPartOfName", document.getAsJsonObject("isPartOf")?.get("name") ?: document.get("name"))
            add("pathID", document.get("pathID"))
            addProperty("hasVideo", document.has("video"))
        }
    }

    private fun ok(data: JsonElement? = null) = JsonObject().apply {
        addProperty("response", "OK")
        data?.let { add("data", it) }
    }.toString()

    private fun ko(detail: String) = JsonObject().apply {
        addProperty("response", "KO")
        addProperty("detail", detail)
    }.toString()
}
