/*
 * Describes one event together with its nested program. Every field is nullable and has no
 * default, so readers must null-check each one, including hasVideo and program.
 */
package it.evrinex.common_repository.data.model

data class PalimpsestEventEntity(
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
	val pathId: String?,
	val program: PalimpsestEventProgramEntity?,
	val season: String?
)
