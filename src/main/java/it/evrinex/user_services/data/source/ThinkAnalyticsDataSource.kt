package it.evrinex.user_services.data.source

import it.evrinex.user_services.data.remote.service.ThinkAnalyticsService

/** The recommendation service as a data source. */
class ThinkAnalyticsDataSource(private val service: ThinkAnalyticsService)
