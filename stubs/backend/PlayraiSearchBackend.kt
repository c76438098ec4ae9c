/*
 * The old Java app's filtered search on the replacement backend (the configuration's atomaticServices, which
 * data/playrai/config.json gives the old app): it looks through the programs' and videos' documents
 * (data/playrai/programmi, data/playrai/video) for the titles and program names that hold every word searched.
 * - POST /playrai/search/search {"param"}: the programs and the videos found, one band each (at most 10 items,
 *   with their totals); a signed-in user's query is kept among their searches;
 * - POST /playrai/search/detail {"param", "filters": {"tipo", "formato", "sottotitolati", "data"}, "sort",
 *   "page", "pageSize"}: one band's page (page is the offset), filtered by format (the program's typology),
 *   subtitles and date ("now-1d/H", "now-1w/d", "now-1M/d", "now-1y/d"), newest first when sorted by
 *   "data_creazione", else by title; with the counts of the formats and dates of the band's hits;
 * - GET /playrai/search/mine.json: the user's searches, most recent first; DELETE /playrai/search/mine/<keyword>
 *   forgets one, DELETE /playrai/search/mine/ all of them.
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter

object PlayraiSearchBackend {

    /** The searches of each user (by uid), most recent first. */
    private val searches = mutableMapOf<Int, MutableList<String>>()

    fun register() {
        synchronized(searches) { searches.clear() }
        BackendServer.handle("/playrai/search/search") { search(it) }
        BackendServer.handle("/playrai/search/detail") { detail(it) }
        BackendServer.handle("/playrai/search/mine") { mine(it) }
    }

    /** One hit: its item for the app, its title words, typology, date and subtitles. */
    private class Hit(val item: JsonObject, val text: String, val format: String, val date: LocalDate, val subtitled: Boolean)

    private fun JsonElement?.text(key: String): String =
        (this as? JsonObject)?.get(key)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()

    private fun documents(folder: String) = File(BackendServer.data, "playrai/$folder").listFiles().orEmpty()
        .filter { it.name.endsWith(".json") }.sortedBy { it.name }.map { JsonParser.parseString(it.readText()).asJsonObject }

    /** An item as the app reads it: [values] in order id, pathId, titolo, sommario, anno, tipo. */
    private fun item(images: JsonElement?, vararg values: String) = JsonObject().apply {
        listOf("id", "pathId", "titolo", "sommario", "anno", "tipo").zip(values).forEach { (key, value) -> addProperty(key, value) }
        add("immagini", images ?: JsonObject())
    }

    private fun programs() = documents("programmi").map { program ->
        val info = program.getAsJsonObject("infoProg") ?: JsonObject()
        val item = item(info.get("images"), program.text("ID"), program.text("PathID"), program.text("Name"),
            info.text("description"), info.text("anno"), info.text("type"))
        item.addProperty("genere", info.getAsJsonArray("generi")?.firstOrNull().text("nome"))
        Hit(item, program.text("Name"), info.getAsJsonArray("tipologia")?.firstOrNull().text("nome"),
            LocalDate.of(info.text("anno").toIntOrNull() ?: 1970, 1, 1), false)
    }

    private fun videos() = documents("video").map { video ->
        val program = video.getAsJsonObject("isPartOf") ?: JsonObject()
        val item = item(video.get("images"), video.text("ID"), video.text("pathID"), video.text("name"),
            video.text("description"), program.text("anno"), program.text("name"))
        item.add("media", JsonObject().apply { addProperty("durata", video.get("video").text("duration")) })
        Hit(item, video.text("name") + " " + program.text("name"), program.getAsJsonArray("tipologia")?.firstOrNull().text("nome"),
            LocalDate.parse(video.text("datePublished"), DateTimeFormatter.ofPattern("dd/MM/yyyy")), video.has("subtitles"))
    }

    /** The hits whose title holds every word of [query], in any order and case. */
    private fun List<Hit>.found(query: String): List<Hit> {
        val words = query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        return if (words.isEmpty()) emptyList() else filter { hit -> words.all { it in hit.text.lowercase() } }
    }

    private fun request(exchange: HttpExchange): JsonObject =
        JsonParser.parseString(exchange.requestBody.bufferedReader().readText().ifBlank { "{}" }).asJsonObject

    private fun band(tipologia: String, viewMode: String, hits: List<Hit>, items: List<Hit>) = JsonObject().apply {
        addProperty("tipologia", tipologia); addProperty("viewMode", viewMode); addProperty("label", tipologia.lowercase())
        addProperty("total", hits.size)
        add("items", JsonArray().apply { items.forEach { add(it.item) } })
    }

    private fun search(exchange: HttpExchange) {
        val query = request(exchange).text("param")
        MobileBackend.user(exchange)?.let { uid ->
            synchronized(searches) { searches.getOrPut(uid) { mutableListOf() }.apply { remove(query); add(0, query) } }
        }
        val bands = JsonArray()
        programs().found(query).takeIf { it.isNotEmpty() }?.let { bands.add(band("Programmi", "programmi", it, it.take(10))) }
        videos().found(query).takeIf { it.isNotEmpty() }?.let { bands.add(band("Puntate", "video", it, it.take(10))) }
        val total = bands.sumOf { it.asJsonObject.get("total").asInt }
        BackendServer.respond(exchange, 200, JsonObject().apply {
            add("agg", JsonObject().apply { addProperty("totale", total.toString()); add("hits", JsonObject().apply { add("fascia", bands) }) })
        }.toString())
    }

    /** The first day a date filter ("now-<n><unit>/<rounding>") keeps. */
    private fun since(filter: String): LocalDate? {
        val match = Regex("now-(\\d+)([dwMy]).*").matchEntire(filter) ?: return null
        val n = match.groupValues[1].toLong()
        val today = LocalDate.now()
        return when (match.groupValues[2]) { "d" -> today.minusDays(n); "w" -> today.minusWeeks(n); "M" -> today.minusMonths(n); else -> today.minusYears(n) }
    }

    private fun detail(exchange: HttpExchange) {
        val request = request(exchange)
        val filters = request.getAsJsonObject("filters") ?: JsonObject()
        val video = filters.text("tipo").equals("Video", ignoreCase = true)
        val found = (if (video) videos() else programs()).found(request.text("param"))
        var hits = found
        filters.text("formato").takeIf { it.isNotEmpty() }?.let { format -> hits = hits.filter { it.format == format } }
        if (filters.get("sottotitolati")?.asBoolean == true) hits = hits.filter { it.subtitled }
        since(filters.text("data"))?.let { day -> hits = hits.filter { !it.date.isBefore(day) } }
        hits = if (request.text("sort") == "data_creazione") hits.sortedByDescending { it.date } else hits.sortedBy { it.item.text("titolo").lowercase() }
        val page = hits.drop(request.get("page")?.asInt ?: 0).take(request.get("pageSize")?.asInt ?: 20)
        val forma = JsonArray()
        found.groupBy { it.format }.forEach { (format, inFormat) ->
            forma.add(JsonObject().apply {
                addProperty("tipo", format); addProperty("label", format.lowercase())
                addProperty("totale", inFormat.size); addProperty("sottotitolati", inFormat.count { it.subtitled })
            })
        }
        val dates = JsonObject()
        for ((key, filter) in listOf("ultimoGiorno" to "now-1d/H", "ultimaSettimana" to "now-1w/d", "ultimoMese" to "now-1M/d", "ultimoAnno" to "now-1y/d")) {
            dates.addProperty(key, found.count { !it.date.isBefore(since(filter)) })
        }
        val hitsBand = if (video) band("Puntate", "video", hits, page) else band("Programmi", "programmi", hits, page)
        BackendServer.respond(exchange, 200, JsonObject().apply {
            add("agg", JsonObject().apply { add("date", dates); add("forma", forma); add("hits", hitsBand) })
        }.toString())
    }

    private fun mine(exchange: HttpExchange) {
        val uid = MobileBackend.user(exchange) ?: return BackendServer.respond(exchange, 401, "")
        val keyword = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/playrai/search/mine").removePrefix(".json").trimStart('/'), "UTF-8")
        val left = synchronized(searches) {
            val list = searches.getOrPut(uid) { mutableListOf() }
            if (exchange.requestMethod == "DELETE") { if (keyword.isEmpty()) list.clear() else list.remove(keyword) }
            list.toList()
        }
        BackendServer.respond(exchange, 200, JsonArray().apply { left.forEach { add(JsonObject().apply { addProperty("keyword", it) }) } }.toString())
    }
}
