/*
 * Has the same shape as TARelatedProgramsEntity, but its items list holds TASeriesItemEntity
 * records instead.
 */
package it.evrinex.user_services.data.model.think_analytics

data class TASeriesEntity(
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<TASeriesItemEntity>
)
