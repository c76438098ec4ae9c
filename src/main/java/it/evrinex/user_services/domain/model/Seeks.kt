package it.evrinex.user_services.domain.model

/** One page of the user's viewing positions. */
data class Seeks(val currentPage: Int, val elementInPage: Int, val seekList: List<Seek>, val totalPage: Int)
