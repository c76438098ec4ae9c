/*
 * Carries a search param with page, pageSize and a nullable sort.
 */
package it.evrinex.user_services.data.remote.model.request

data class ElasticSearchRequest(
    val param: String,
    val page: Int,
    val pageSize: Int,
    val sort: String?
)
