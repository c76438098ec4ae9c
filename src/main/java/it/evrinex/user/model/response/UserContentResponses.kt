package it.evrinex.user.model.response

/** An earlier version's names for the user services' answers kept with a stored user. */
typealias FavoriteItemResponse = it.evrinex.user_services.data.remote.model.response.FavoriteDataResponse

typealias KeepWatchingItemResponse = it.evrinex.user_services.data.remote.model.response.KeepWatchingItemResponse

typealias PlayItemResponse = it.evrinex.user_services.data.remote.model.response.PlayItemResponse

typealias ThinkAnalyticsVideoItem = it.evrinex.user_services.data.remote.model.response.think_analytics.TAVODItemResponse

typealias ThinkAnalyticsSeriesItem = it.evrinex.user_services.data.remote.model.response.think_analytics.TASeriesItemResponse

/** The page of the next episode: the first of its addresses that is given. */
fun it.evrinex.user_services.data.remote.model.response.PlayEpisodeRemote.getPathId(): String? =
    listOf(pathId_0, pathId_1, pathId_2).firstOrNull { !it.isNullOrBlank() }
