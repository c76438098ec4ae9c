/*
 * Wraps one nullable aggregation, so callers must handle its absence.
 */
package it.evrinex.user_services.data.model

data class ElasticSearchEntity(val agg: AggEntity?)
