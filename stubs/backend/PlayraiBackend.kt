/*
 * The old Java app's part of the replacement backend (see BackendServer). Its documents are files in
 * data/playrai (home page and rows, menu, images, pages). Two services answer per request:
 * - the configurator, which both apps reach through the one setting R.string.configurator_url, so it
 *   serves both one document: the Kotlin app's (data/mobile/config.json), with what the old app reads
 *   and that document lacks added from data/playrai/config.json (the Kotlin app's values stay as
 *   they are; its menu path is given whole, since the old app uses it as it stands). The menu it
 *   names holds both apps' menus in the same way (the old app reads "menu", data/playrai/menu.json);
 * - the geo service, which tells the country of the client's address from the addresses it holds
 *   (data/playrai/geo.json): the country code as text, or 404 when the address is unknown.
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

object PlayraiBackend {

    /** Registers the app's handlers (idempotent); the tests and the start launcher call it. */
    fun register() {
        BackendServer.handle("/mobile/config.json") { exchange ->
            val config = read("mobile/config.json")
            config.get("menuService")?.asString?.takeIf { it.startsWith("/") }?.let {
                config.addProperty("menuService", config.get("baseUrl").asString.trimEnd('/') + it)
            }
            BackendServer.respond(exchange, 200, add(config, read("playrai/config.json")).toString())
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
