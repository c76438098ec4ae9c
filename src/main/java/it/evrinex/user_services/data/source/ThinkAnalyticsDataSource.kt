package it.evrinex.user_services.data.source

import it.evrinex.user_services.data.remote.service.ThinkAnalyticsService

/** The recommendation service as a data source (its calls come with the recommendation screens). */
class ThinkAnalyticsDataSource(private val service: ThinkAnalyticsService)
