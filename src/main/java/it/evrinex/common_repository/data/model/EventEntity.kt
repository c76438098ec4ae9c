/*
 * One scheduled program; all seven fields, dates and duration included, are required strings that
 * are never parsed here.
 */
package it.evrinex.common_repository.data.model

data class EventEntity(
    val duration: String,
    val endDate: String,
    val hour: String,
    val image: String,
    val programName: String,
    val startDate: String,
    val infoUrl: String,
)
