package it.evrinex.user_services.domain.repository

import it.evrinex.user_services.data.source.ThinkAnalyticsDataSource

/** The recommendations (their calls come with the recommendation screens). */
class ThinkAnalyticsRepo(private val dataSource: ThinkAnalyticsDataSource)
