/*
 * The old Java app's part of the replacement backend (see BackendServer): its documents are files in
 * data/playrai (configuration, home page and rows, menu, images, pages); this adds the one service
 * that answers per caller, the geo service, which tells the country of the client's address from the
 * addresses it holds (data/playrai/geo.json): the country code as text, or 404 when the address is
 * unknown.
 */
package backend

import com.google.gson.JsonParser
import java.io.File

object PlayraiBackend {

    /** Registers the app's handlers (idempotent); the tests and the start launcher call it. */
    fun register() {
        BackendServer.handle("/playrai/geo/localize") { exchange ->
            val countries = JsonParser.parseString(File(BackendServer.data, "playrai/geo.json").readText())
                .asJsonObject.getAsJsonObject("countries")
            val address = exchange.remoteAddress.address.hostAddress
            val country = countries.get(address)?.asString
            if (country == null) BackendServer.respond(exchange, 404, "")
            else BackendServer.respond(exchange, 200, country, "text/plain")
        }
    }
}
