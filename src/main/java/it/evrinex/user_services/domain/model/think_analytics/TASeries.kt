/*
 * Has the same shape as TARelatedPrograms, but its items list holds TASeriesItem values.
 */
package it.evrinex.user_services.domain.model.think_analytics

data class TASeries(
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<TASeriesItem>
)
