/*
 * The old Java app's part of the replacement backend (see BackendServer). Its documents are files in
 * data/playrai (home page and rows, menu, images, pages). Two services answer per request:
 * - the configurator, which both apps reach through the one setting R.string.configurator_url, so it
 *   serves both one document: the Kotlin app's (data/mobile/config.json), with what the old app reads
 *   and that document lacks added from data/playrai/config.json (the Kotlin app's values stay as
 *   they are, but for the base address, the advertising section and the search services, which the old app gets as its
 *   own; its menu path is given whole, since the old app uses it as it stands). The menu it
 *   names holds both apps' menus in the same way (the old app reads "menu", data/playrai/menu.json); the
 *   date-time service's path is given whole too (the Kotlin app's backend answers it);
 * - the geo service, which tells the country of the client's address from the addresses it holds
 *   (data/playrai/geo.json): the country code as text, or 404 when the address is unknown.
 * The screens beyond the start add (in their own block below): the visits counter of the programs, the
 * ad server's tracking (the pixels a VAST ad names: each hit is kept, in order, for the tests to read) and
 * the channels' schedules: any day's schedule of a channel is its day in data/playrai/palinsesto/<channel>.json
 * on the date asked for.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object PlayraiBackend {

    /** Registers the app's handlers (idempotent); the tests and the start launcher call it. */
    fun register() {
        BackendServer.handle("/mobile/config.json") { exchange ->
            val config = read("mobile/config.json")
            for (key in listOf("menuService", "dateTime")) {
                config.get(key)?.asString?.takeIf { it.startsWith("/") }?.let {
                    config.addProperty(key, config.get("baseUrl").asString.trimEnd('/') + it)
                }
            }
            val own = read("playrai/config.json")
            add(config, own)
            // Both apps read the base address, the advertising section and the search services, each in its own way: the old
            // app's requests (not sent with the Kotlin app's user agent) get its own (its base is that of its documents).
            if (!exchange.requestHeaders.getFirst("User-Agent").orEmpty().startsWith("DradeLix")) {
                config.add("baseUrl", own.get("baseUrl"))
                config.add("dfpAdvertising", own.get("dfpAdvertising"))
                config.getAsJsonObject("userServices").add("atomaticServices", own.getAsJsonObject("userServices").get("atomaticServices"))
            }
            BackendServer.respond(exchange, 200, config.toString())
        }
        BackendServer.handle("/mobile/menu.json") { exchange ->
            BackendServer.respond(exchange, 200, add(read("mobile/menu.json"), read("playrai/menu.json")).toString())
        }
        BackendServer.handle("/playrai/geo/localize") { exchange ->
            val countries = read("playrai/geo.json").getAsJsonObject("countries")
            val country = countries.get(exchange.remoteAddress.address.hostAddress)?.asString
            if (country == null) BackendServer.respond(exchange, 404, "")
            else BackendServer.respond(exchange, 200, country, "text/plain")
        }
        registerScreens()
        PlayraiUserBackend.register()
        PlayraiDownloadsBackend.register()
        PlayraiSearchBackend.register()
    }

    // ---- The screens beyond the start: program and video pages, drawer destinations, search, login ----

    /** Visits per program id (the programs' visits counter the video page calls). */
    private val visits = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** The ad tracking hits, in order: each its query fields (event, ad). */
    val adHits = java.util.concurrent.CopyOnWriteArrayList<Map<String, String>>()

    /** Registers the handlers of the screens beyond the start; [register] calls it. */
    private fun registerScreens() {
        adHits.clear()
        BackendServer.handle("/playrai/adv/track") { exchange ->
            adHits += BackendServer.fields(exchange)
            BackendServer.respond(exchange, 204, "")
        }
        BackendServer.handle("/playrai/palinsesto/") { exchange ->
            // /playrai/palinsesto/<channel>/<dd-mm-yyyy>.json
            val (channel, day) = exchange.requestURI.path.removePrefix("/playrai/palinsesto/").removeSuffix(".json").split('/')
            val file = File(BackendServer.data, "playrai/palinsesto/$channel.json")
            if (!file.isFile) return@handle BackendServer.respond(exchange, 404, "")
            val template = JsonParser.parseString(file.readText()).asJsonObject
            val programs = template.getAsJsonArray("programmi").onEach { it.asJsonObject.addProperty("datePublished", day.replace('-', '/')) }
            val schedule = JsonObject().apply { add("programmi", programs) }
            val entry = JsonObject().apply { add("palinsesto", JsonArray().apply { add(schedule) }) }
            val document = JsonObject().apply { add(template.get("channel").asString, JsonArray().apply { add(entry) }) }
            BackendServer.respond(exchange, 200, document.toString())
        }
        BackendServer.handle("/playrai/visits/") { exchange ->
            val id = exchange.requestURI.path.substringAfterLast('/')
            BackendServer.respond(exchange, 200, JsonObject().apply { addProperty("visits", visits.merge(id, 1, Int::plus)) }.toString())
        }
    }

    private fun read(path: String): JsonObject =
        JsonParser.parseString(File(BackendServer.data, path).readText()).asJsonObject

    /** Adds to [document] what [more] has and it lacks, object by object; its own values stay. */
    private fun add(document: JsonObject, more: JsonObject): JsonObject {
        for ((key, value) in more.entrySet()) {
            val own = document.get(key)
            if (own == null) document.add(key, value)
            else if (own.isJsonObject && value.isJsonObject) add(own.asJsonObject, value.asJsonObject)
        }
        return document
    }
}
