/*
 * Models one schedule entry whose fields may all be null; integrateData checks an on-air response
 * and may set hasLiveVideo and pathId, which is why only those two are var.
 */
package it.evrinex.common_repository.domain.model

import it.evrinex.apiclient.model.response.OraInOndaResponse

data class PalimpsestEvent(
    val channel: String?,
    val datePublished: String?,
    val description: String?,
    val duration: String?,
    val durationInMinutes: String?,
    val episode: String?,
    val episodeTitle: String?,
    val hasVideo: Boolean?,
    val timePublished: String?,
    val id: String?,
    val image: String?,
    val name: String?,
    var pathId: String?,
    val program: PalimpsestEventProgram?,
    val season: String?,
    var hasLiveVideo: Boolean?
) {
    // Marks this event as live when the on-air item of its channel is this same event.
    fun integrateData(data: OraInOndaResponse?) {
        // Channels are compared ignoring case, and a null channel on both sides counts as a match;
        // only the first matching entry is checked.
        data?.onAir?.find { it?.channel?.lowercase() == channel?.lowercase() }?.let {
            // Both id and name must match; otherwise nothing changes, and hasLiveVideo is never
            // reset to false.
            if (it.currentItem?.id == id && it.currentItem?.name == name) {
                hasLiveVideo = true
                pathId = it.currentItem?.pathId
            }
        }
    }
}
