/*
 * Pairs a nullable Exaudi value with a platform string as one immutable value.
 */
package it.evrinex.services.utils

import it.evrinex.apiclient.model.response.Exaudi

data class ExaudiInitData(val exaudi: Exaudi?, val platform: String)
