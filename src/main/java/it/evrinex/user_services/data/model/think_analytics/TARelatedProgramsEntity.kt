/*
 * Groups RelatedProgramEntity items under a block label and carries the fallback flag alongside
 * them.
 */
package it.evrinex.user_services.data.model.think_analytics

data class TARelatedProgramsEntity(
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<RelatedProgramEntity>
)
