/*
 * Holds a user's generic contents list, which may be null, with a Long timestamp.
 */
package it.evrinex.user_services.data.model

data class UserContentsCached<T> (
    val userId: Int,
    val timestamp: Long,
    val contents: List<T>?
)
