/*
 * The old Java app's downloads on the replacement backend: the media service (relinker) answers a
 * request made with the app's download user agent (the configuration's AndroidUserAgentDownload, which
 * ends in "; download)") with the episode's stream as one file to store (the HLS playlist's segment,
 * <name>.ts beside <name>.m3u8), as the service gives downloads a progressive file; any other client
 * gets the relinker document as it stands (data/playrai/relinker/<id>.json).
 */
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.File

object PlayraiDownloadsBackend {

    fun register() {
        BackendServer.handle("/playrai/relinker/") { exchange ->
            val file = File(BackendServer.data, exchange.requestURI.path.trimStart('/'))
            if (!file.isFile) return@handle BackendServer.respond(exchange, 404, "")
            val document = JsonParser.parseString(file.readText()).asJsonObject
            if (exchange.requestHeaders.getFirst("User-Agent").orEmpty().endsWith("; download)")) {
                val files = JsonArray()
                document.getAsJsonArray("video").forEach { files.add(it.asString.replace(Regex("\\.m3u8$"), ".ts")) }
                document.add("video", files)
            }
            BackendServer.respond(exchange, 200, document.toString())
        }
    }
}
