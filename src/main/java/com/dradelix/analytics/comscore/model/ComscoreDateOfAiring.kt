/*
 * Stores an airing date as separate nullable year, month and day parts.
 */
package com.dradelix.analytics.comscore.model

data class ComscoreDateOfAiring(
    val year: Int?,
    val month: Int?,
    val day: Int?,
)
