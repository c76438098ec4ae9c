package it.evrinex.user_services.data.model

/** The programs a search found. */
data class ProgramItemsEntity(val cards: List<CardEntity>, val total: Int)

/** The videos a search found. */
data class VideoItemsEntity(val cards: List<CardEntity>, val total: Int)
