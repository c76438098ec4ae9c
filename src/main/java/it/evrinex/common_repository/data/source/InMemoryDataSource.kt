package it.evrinex.common_repository.data.source

import it.evrinex.common_repository.data.model.EpgEntity

/** The light (on-air) schedule, kept in memory once read. */
class InMemoryDataSource(private val commonDataSource: CommonDataSource) {
    @Volatile
    private var lightSchedule: List<EpgEntity>? = null

    fun getLightSchedule(): List<EpgEntity>? = lightSchedule

    /** Reads the schedule at [endPoint] (again only when [force]) and keeps it. */
    suspend fun fetchLightSchedule(endPoint: String, force: Boolean): List<EpgEntity>? {
        if (!force && lightSchedule != null) return lightSchedule
        val response = commonDataSource.getLightSchedule(endPoint)
        if (response.isSuccessful) lightSchedule = response.data?.epg
        return lightSchedule
    }
}
