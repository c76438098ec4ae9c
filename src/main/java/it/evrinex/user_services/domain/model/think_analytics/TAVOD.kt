package it.evrinex.user_services.domain.model.think_analytics

/** The recommended videos: their label, whether they are the fallback list, and their section. */
data class TAVOD(
    val blockLabel: String,
    val fallback: Boolean,
    val items: List<TAVODItem>,
    val sectionId: String,
    val type: String,
    val typeIn: String
)
