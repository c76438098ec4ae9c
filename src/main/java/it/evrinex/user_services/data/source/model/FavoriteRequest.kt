/*
 * Groups a path, uid, auth token, filter and date-time URL into one immutable value.
 */
package it.evrinex.user_services.data.source.model

data class FavoriteRequest(
    val urlPath: String,
    val uid: Int,
    val authToken: String,
    val filter: String,
    val dateTimeUrl: String
)
