/*
 * Pairs an ad's duration with an optional stream subtype, null when absent.
 */
package it.evrinex.analytics.models

import it.evrinex.analytics.comscore.StreamSubType

data class AdEvent(
    val duration: Long,
    val type: StreamSubType?
)
