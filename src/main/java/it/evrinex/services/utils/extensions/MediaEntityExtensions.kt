package it.evrinex.services.utils.extensions

import it.evrinex.analytics.AnalyticsMetaDataInterface
import it.evrinex.analytics.MetaDataType

/** True for a live channel. */
fun AnalyticsMetaDataInterface.RaiMediaEntity.isLiveTVType(): Boolean = type == MetaDataType.TYPE_LIVE_TV
