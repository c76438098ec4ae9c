/*
 * Holds one optional keyword from a remote search response.
 */
package it.evrinex.user_services.data.remote.model.response

data class MyElasticSearchResponse (
    val keyword: String?
)
