/*
 * Holds one page of SeekEntity items with its current page, per-page count and total pages.
 */
package it.evrinex.user_services.data.model

data class SeeksEntity (
    val currentPage: Int,
    val elementInPage: Int,
    val seekList: List<SeekEntity>,
    val totalPage: Int
)
