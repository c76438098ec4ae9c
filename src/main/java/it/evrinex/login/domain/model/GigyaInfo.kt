package it.evrinex.login.domain.model

/** The sign-in service's API key and data centre. */
data class GigyaInfo(val apiKey: String, val dataServer: String)
