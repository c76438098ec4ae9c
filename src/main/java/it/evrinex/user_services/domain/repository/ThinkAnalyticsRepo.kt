package it.evrinex.user_services.domain.repository

import it.evrinex.user_services.data.source.ThinkAnalyticsDataSource

/** The recommendations. */
class ThinkAnalyticsRepo(private val dataSource: ThinkAnalyticsDataSource)
