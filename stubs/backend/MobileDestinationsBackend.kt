/*
 * The Kotlin app's destinations' side of the replacement backend: the TV pairing service (the TVs
 * that show a code to pair are in data/mobile/tv/waiting.json; the pairings are kept in memory, per
 * user of the request's X-Auth-Token); each user's list is MobileUserRowsBackend's.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import java.io.File

object MobileDestinationsBackend {
    data class Tv(val pin: String, val deviceID: String, val marca: String, val modello: String)

    private val gson = Gson()

    /** Each user's paired TVs, in the order they were paired. */
    val paired = mutableMapOf<Int, MutableList<Tv>>()

    fun register() {
        synchronized(paired) { paired.clear() }
        BackendServer.handle("/mobile/sso/pairing") { pairing(it) }
        BackendServer.handle("/mobile/sso/devices") { devices(it) }
        BackendServer.handle("/mobile/sso/unpairing/") { unpairing(it) }
    }

    private fun waiting(): List<Tv> =
        gson.fromJson(File(BackendServer.data, "mobile/tv/waiting.json").readText(), object : TypeToken<List<Tv>>() {}.type)

    /** The user of a request's X-Auth-Token ("token-<uid>-..."), if any. */
    private fun user(exchange: HttpExchange) = exchange.requestHeaders.getFirst("X-Auth-Token")?.split('-')?.getOrNull(1)?.toIntOrNull()

    private fun answer(exchange: HttpExchange, ok: Boolean, message: String) =
        BackendServer.respond(exchange, 200, gson.toJson(mapOf("response" to if (ok) "OK" else "KO", "message" to message)))

    /**
     * POST {"pin"}: pairs the TV that shows the code with the user. A code is six digits; an unknown
     * code, or one of a TV the user has already paired, is refused with a message.
     */
    private fun pairing(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, "")
        if (exchange.requestHeaders.getFirst("domainApiKey") != MobileBackend.DOMAIN_API_KEY) return BackendServer.respond(exchange, 403, "")
        val pin = gson.fromJson(exchange.requestBody.reader(), JsonObject::class.java)?.get("pin")?.asString.orEmpty()
        if (!pin.matches(Regex("\\d{6}"))) return answer(exchange, false, "Il codice è di 6 cifre.")
        val tv = waiting().firstOrNull { it.pin == pin } ?: return answer(exchange, false, "Nessuna TV mostra questo codice.")
        synchronized(paired) {
            val mine = paired.getOrPut(uid) { mutableListOf() }
            if (mine.any { it.deviceID == tv.deviceID }) return answer(exchange, false, "Questa TV è già associata.")
            mine += tv
        }
        answer(exchange, true, "TV associata.")
    }

    /** GET: the user's paired TVs. */
    private fun devices(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, "")
        val list = synchronized(paired) { paired[uid].orEmpty().toList() }
        BackendServer.respond(exchange, 200, gson.toJson(list.mapIndexed { index, tv ->
            mapOf("deviceID" to tv.deviceID, "marca" to tv.marca, "modello" to tv.modello, "uid" to uid, "dataModifica" to index.toLong())
        }))
    }

    /** POST /unpairing/<deviceID>: removes the TV from the user's. */
    private fun unpairing(exchange: HttpExchange) {
        val uid = user(exchange) ?: return BackendServer.respond(exchange, 401, "")
        val device = exchange.requestURI.path.substringAfterLast('/')
        val removed = synchronized(paired) { paired[uid]?.removeAll { it.deviceID == device } == true }
        if (!removed) return BackendServer.respond(exchange, 404, "")
        answer(exchange, true, "TV dissociata.")
    }
}
