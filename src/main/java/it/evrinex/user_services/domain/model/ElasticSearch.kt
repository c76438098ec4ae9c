/*
 * Wraps one nullable Agg value, so readers must handle its absence first.
 */
package it.evrinex.user_services.domain.model

data class ElasticSearch (
    val agg: Agg?,
)
