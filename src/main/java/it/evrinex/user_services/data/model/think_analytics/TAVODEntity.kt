/*
 * Immutable value holder grouping a labelled section with its list of item entities.
 */
package it.evrinex.user_services.data.model.think_analytics

data class TAVODEntity(
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<TAVODItemEntity>,
    val sectionId: String,
    val type: String,
    val typeIn: String,
)
