/*
 * Pairs one channel string with its non-null list of EventEntity items.
 */
package it.evrinex.common_repository.data.model

data class EpgEntity(
    val channel: String,
    val events: List<EventEntity>
)
