/*
 * Models one response block that holds a list of TAVODItemResponse entries.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

/**
 * Implements ThinkAnalyticsResponse through the overridden blockLabel and fallback.
 */
data class TAVODResponse(
    override val blockLabel: String?,
    override val fallback: Boolean?,
    val items: List<TAVODItemResponse>?,
    val sectionId: String?,
    val type: String?,
    val typeIn: String?
) : ThinkAnalyticsResponse
