package it.evrinex.login.domain.model.response

/** The error a password recovery answers with. */
data class LostPassword(val title: String?, val message: String?)
