/*
 * The Kotlin app's recommendation service (part of the replacement backend): POST
 * /mobile/ta/hpvod?ua=<ua> and /mobile/ta/hpseries?ua=<ua> give the videos and the series recommended
 * to the user of that ua ("ua-<uid>", as the sign-in service hands it out). Each user's picks are
 * listed in data/mobile/user/<uid>/recommendations.json (a label and the documents' addresses); the
 * items are built from those video and program documents. A user with no picks gets an empty list.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File

object ThinkAnalyticsBackend {

    fun register() {
        BackendServer.handle("/mobile/ta/hpvod") { recommend(it, "vod", ::video) }
        BackendServer.handle("/mobile/ta/hpseries") { recommend(it, "series", ::program) }
    }

    private fun recommend(exchange: HttpExchange, kind: String, item: (JsonObject) -> JsonObject) {
        if (exchange.requestMethod != "POST") return BackendServer.respond(exchange, 405, "")
        val ua = exchange.requestURI.rawQuery.orEmpty().split('&').firstOrNull { it.startsWith("ua=") }?.removePrefix("ua=")
        val uid = ua?.removePrefix("ua-")?.toIntOrNull() ?: return BackendServer.respond(exchange, 400, "")
        val file = File(BackendServer.data, "mobile/user/$uid/recommendations.json")
        val picks = if (file.isFile) JsonParser.parseString(file.readText()).asJsonObject.getAsJsonObject(kind) else null
        val answer = picks?.deepCopy() ?: JsonObject()
        answer.addProperty("fallback", false)
        answer.add("items", JsonArray().apply {
            picks?.getAsJsonArray("items")?.mapNotNull { MobileBackend.document(it.asString) }?.forEach { add(item(it)) }
        })
        BackendServer.respond(exchange, 200, answer.toString())
    }

    private fun JsonObject.text(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

    private fun JsonObject.copy(vararg keys: Pair<String, JsonElement?>) = apply { keys.forEach { (key, value) -> if (value != null) add(key, value) } }

    /** A video's card: its program's name over its episode's title, its length in milliseconds. */
    private fun video(doc: JsonObject): JsonObject {
        val info = doc.getAsJsonObject("program_info") ?: JsonObject()
        val length = doc.getAsJsonObject("video")?.text("duration")?.split(':')?.mapNotNull { it.toLongOrNull() }
            ?.fold(0L) { total, part -> total * 60 + part }
        return JsonObject().copy("ID" to doc.get("id"), "name" to (info.get("name") ?: doc.get("name")),
            "subtitle" to doc.get("episode_title"), "pathID" to doc.get("path_id"), "images" to doc.get("images"),
            "layout" to info.get("layout"), "rights_management" to doc.get("rights_management")).apply {
            length?.let { addProperty("totalTime", it * 1000) }
        }
    }

    /** A program's card: its name, its label (e.g. "Fiction") as subtitle and typology. */
    private fun program(doc: JsonObject): JsonObject {
        val info = doc.getAsJsonObject("program_info") ?: JsonObject()
        return JsonObject().copy("ID" to doc.get("id"), "name" to (info.get("name") ?: doc.get("name")),
            "subtitle" to info.get("label"), "nomeTipologia" to info.get("label"), "pathID" to doc.get("path_id"),
            "images" to doc.get("images"), "layout" to info.get("layout"), "weblink" to info.get("weblink"),
            "rights_management" to info.get("rights_management"))
    }
}
