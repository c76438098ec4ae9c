/*
 * Describes an ad: its duration, stream subtype and universal identifier.
 */
package it.evrinex.analytics.zenvotor.models

import it.evrinex.analytics.comscore.StreamSubType

data class AdEvent(
    val duration: Long,
    val type: StreamSubType?,
    val universalAdId: UniversalId?
)
