package it.evrinex.login.presentation.utils

import it.evrinex.login.domain.model.response.User

/** The user's token, or "invalidAuthToken" (what the services take for no user) without one. */
fun User?.getSafeAuthToken(): String = this?.authToken?.takeIf { it.isNotEmpty() } ?: "invalidAuthToken"

@JvmName("safeAuthTokenOf")
fun getSafeAuthToken(user: User?): String = user.getSafeAuthToken()
