/*
 * Replacement for the apps' backend services, which can't be had here: a small HTTP server on this
 * machine that serves the documents in its data folder (GET /a/b.json -> data/a/b.json, as does a web
 * page's GET /a/b?json or /a/b/?json) and the handlers that a part registers for what can't be a fixed document
 * (e.g. a login that checks the credentials it holds). The apps reach it through their settings (resources that name its address),
 * never through a fixed address in the code. The start commands and the tests start it.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.function.Consumer

object BackendServer {
    /** The port that the apps' settings name (their backend addresses in res/values). */
    const val PORT = 18765

    private var server: HttpServer? = null

    /**
     * The handlers, kept in the JVM's system properties: each Robolectric sandbox loads its own copy
     * of this object, and the server that the first one starts must see the handlers of all.
     */
    @Suppress("UNCHECKED_CAST")
    private val handlers: MutableMap<String, Consumer<HttpExchange>> =
        System.getProperties().computeIfAbsent("backend.handlers") { ConcurrentHashMap<String, Consumer<HttpExchange>>() }
            as MutableMap<String, Consumer<HttpExchange>>

    /** The data folder: the system property backend.data, else stubs/backend/data beside the build. */
    val data: File = File(System.getProperty("backend.data") ?: "../stubs/backend/data")

    /**
     * Starts the server once in this JVM; a server that an earlier test sandbox started keeps serving.
     * While another process holds the port, it waits for it (up to a minute).
     */
    @Synchronized
    fun start() {
        if (server != null || System.getProperty("backend.started") != null) return
        val deadline = System.currentTimeMillis() + 60_000
        while (true) {
            try {
                server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
                    createContext("/") { exchange -> serve(exchange) }
                    start()
                }
                System.setProperty("backend.started", "true")
                return
            } catch (busy: BindException) {
                if (System.currentTimeMillis() > deadline) throw busy
                Thread.sleep(500)
            }
        }
    }

    /** Registers [handler] for requests whose path starts with [pathPrefix]. */
    fun handle(pathPrefix: String, handler: (HttpExchange) -> Unit) {
        handlers[pathPrefix] = Consumer { handler(it) }
    }

    fun respond(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The form fields or query of a request, decoded. */
    fun fields(exchange: HttpExchange): Map<String, String> {
        val text = if (exchange.requestMethod == "GET") exchange.requestURI.rawQuery.orEmpty()
        else exchange.requestBody.bufferedReader().readText()
        return text.split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val handler = handlers.entries.filter { path.startsWith(it.key) }.maxByOrNull { it.key.length }?.value
        if (handler != null) return handler.accept(exchange)
        // A web page's address asked in its JSON form (<page>?json, <page>/?json) is its document, <page>.json.
        val file = File(data, path.trim('/') + if (exchange.requestURI.rawQuery == "json") ".json" else "")
        if (!file.isFile || !file.canonicalPath.startsWith(data.canonicalPath)) {
            return respond(exchange, 404, "")
        }
        val type = when (file.extension) {
            "json" -> "application/json"
            "xml" -> "text/xml"
            "html" -> "text/html"
            "m3u8" -> "application/vnd.apple.mpegurl"
            else -> "application/octet-stream"
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, file.length())
        exchange.responseBody.use { out -> file.inputStream().use { it.copyTo(out) } }
    }
}
