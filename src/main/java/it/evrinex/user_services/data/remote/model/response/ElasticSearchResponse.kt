/*
 * Top-level search reply wrapping a single nullable aggregation object.
 */
package it.evrinex.user_services.data.remote.model.response

data class ElasticSearchResponse (
    val agg: AggRemote?
)
