/*
 * Holds the cards returned for a program search together with a total count.
 */
package it.evrinex.user_services.domain.model

/**
 * The total is stored separately from cards, and nothing here checks it against cards.size.
 */
data class SearchProgramItems(
    val cards: List<SeachCard>,
    val total: Int
)
