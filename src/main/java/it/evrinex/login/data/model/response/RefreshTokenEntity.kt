/*
 * Response record holding a token, an lid string and an optional consent.
 */
package it.evrinex.login.data.model.response

data class RefreshTokenEntity (val consent: ConsentsEntity?, val token: String, val lid: String)
