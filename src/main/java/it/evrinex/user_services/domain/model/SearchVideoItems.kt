/*
 * Holds the cards returned for a video search and a total count, with the same shape as the
 * program results.
 */
package it.evrinex.user_services.domain.model

data class SearchVideoItems(
    val cards: List<SeachCard>,
    val total: Int
)
