package it.evrinex.ui.tvguide.onair.mapper

import it.evrinex.apiclient.model.response.ServiceUrl

/** The address of an aired event's statistics among its services (null when it has none). */
fun List<ServiceUrl?>?.getStatsUrl(): String? = this?.firstOrNull { it?.type == "stats" }?.url
