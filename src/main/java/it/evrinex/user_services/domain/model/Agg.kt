package it.evrinex.user_services.domain.model

/** A search's results: the programs (titles) and the videos found, and how many in all. */
data class Agg(
    val program: SearchProgramItems?,
    val total: Int,
    val video: SearchVideoItems?
)
