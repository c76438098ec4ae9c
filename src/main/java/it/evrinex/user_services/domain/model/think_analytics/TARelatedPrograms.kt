/*
 * Groups RelatedProgram entries under a block label, along with a fallback flag.
 */
package it.evrinex.user_services.domain.model.think_analytics

data class TARelatedPrograms  (
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<RelatedProgram>
)
