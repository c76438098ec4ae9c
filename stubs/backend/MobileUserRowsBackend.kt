/*
 * The Kotlin app's user services for the home's user rows (part of the replacement backend): each
 * logged-in user's keep-watching list and favourites, read from data/mobile/user/<uid>/ (the user of
 * the request's X-Auth-Token, "token-<uid>-..."); an empty list for a user with none, 401 without a token.
 */
package backend

import java.io.File

object MobileUserRowsBackend {

    fun register() {
        BackendServer.handle("/mobile/user/keepwatching") { rows(it, "keepwatching.json") }
        BackendServer.handle("/mobile/user/favourites") { rows(it, "favourites.json") }
    }

    private fun rows(exchange: com.sun.net.httpserver.HttpExchange, name: String) {
        val uid = exchange.requestHeaders.getFirst("X-Auth-Token")?.split('-')?.getOrNull(1)?.toIntOrNull()
            ?: return BackendServer.respond(exchange, 401, "")
        val file = File(BackendServer.data, "mobile/user/$uid/$name")
        BackendServer.respond(exchange, 200, if (file.isFile) file.readText() else "[]")
    }
}
