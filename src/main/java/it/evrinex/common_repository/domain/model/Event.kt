/*
 * Holds one scheduled program's timing, image and info link as strings.
 */
package it.evrinex.common_repository.domain.model

data class Event(
    val duration: String,
    val endDate: String,
    val hour: String,
    val image: String,
    val programName: String,
    val startDate: String,
    val infoUrl: String
) {

    /**
     * Shows only name, hour and duration.
     */
    override fun toString(): String {
        return "name: $programName - start: $hour - duration: $duration"
    }
}
