/*
 * Wraps a labelled block of related programs with a fallback flag.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

data class TARelatedProgramsResponse(
    val blockLabel: String?,
    val fallback: Boolean?,
    val items: List<RelatedProgramRemote>?
)
