/*
 * Holds an hour and minute pair; either part may be null.
 */
package com.dradelix.analytics.comscore.model

data class ComscoreTimeOfProduction(
    val hour: Int?,
    val minute: Int?,
)
