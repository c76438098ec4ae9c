package it.evrinex.ui.splash

import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File

/** The Kotlin app's configuration as a test asks for it: the backend's document with some settings changed. */
object StartConfig {

    private fun document() = File(BackendServer.data, "mobile/config.json").readText()

    /** Serves the configuration with [edit] made to it. */
    fun serve(edit: JsonObject.() -> Unit) = BackendServer.handle("/mobile/config.json") { exchange ->
        BackendServer.respond(exchange, 200, JsonParser.parseString(document()).asJsonObject.apply(edit).toString())
    }

    /** Serves the document as it stands again. */
    fun restore() = BackendServer.handle("/mobile/config.json") { exchange -> BackendServer.respond(exchange, 200, document()) }

    fun json(text: String) = JsonParser.parseString(text)
}
