/*
 * Converts consent models keyed by string into ResultConsents, keeping each key and replacing
 * missing lists with empty ones.
 */
package it.evrinex.core

import it.evrinex.cmp.model.ResultConsents
import it.evrinex.mobilerepository.model.response.ConsentsModel

object CmpUtils {
    /**
     * A null input map yields an empty mutable map.
     */
    fun mapperModelConsents(androidMapping: Map<String, ConsentsModel>?): Map<String, ResultConsents> {
        val outputMapping: MutableMap<String, ResultConsents> = HashMap()
        androidMapping?.forEach {
            outputMapping[it.key] = resultConsentsMapper(it.value)
        }
        return outputMapping
    }
    /**
     * Each null list becomes an empty list, so ResultConsents never receives null lists.
     */
    private fun resultConsentsMapper(consents: ConsentsModel) = ResultConsents(
        consents.customPurpose ?: listOf(),
        consents.purpose ?: listOf(),
        consents.vendor ?: listOf(),
        consents.specialFeatures ?: listOf()
    )
}
