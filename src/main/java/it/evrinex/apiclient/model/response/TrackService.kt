/*
 * Wraps a single nullable url value from a response.
 */
package it.evrinex.apiclient.model.response

data class TrackService(
    val url: String?
)
