/*
 * Groups per-channel EpgEntity lists under one date string; only title may be null.
 */
package it.evrinex.common_repository.data.model

data class LightScheduleEntity(
	val date: String,
	val epg: List<EpgEntity>,
	val title: String?
)
