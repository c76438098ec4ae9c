package it.evrinex.user.model.response

/** An earlier version's names for the user services' answers kept with a stored user. */
typealias FavoriteItemResponse = it.evrinex.user_services.data.remote.model.response.FavoriteDataResponse

typealias KeepWatchingItemResponse = it.evrinex.user_services.data.remote.model.response.KeepWatchingItemResponse
