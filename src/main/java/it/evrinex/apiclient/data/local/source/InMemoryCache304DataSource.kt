package it.evrinex.apiclient.data.local.source

import java.util.concurrent.ConcurrentHashMap

/**
 * Answers kept in memory by address, for services that answer 304 (not modified). Emptied when the
 * app goes to the background.
 */
class InMemoryCache304DataSource {
    val cache = ConcurrentHashMap<String, String>()

    fun clear() = cache.clear()
}
