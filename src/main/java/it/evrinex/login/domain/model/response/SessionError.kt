/*
 * Groups the text parts of a session error.
 */
package it.evrinex.login.domain.model.response

/**
 * Every field is nullable, so any of them may be missing.
 */
data class SessionError(
    val response: String?,
    val message: String?,
    val title: String?,
    val detail: String?)
