/*
 * Wraps the user-content endpoints (favourites, keep-watching, seeks, search, play items, program
 * cards, video items, TV pairing and user info) behind suspend methods that return WrapperResponse
 * values or Booleans. Most methods first reject an empty URL with a code -1 failure and no network
 * call. They then run the request through safeApiCall from the base class and turn response models
 * into entities with mapToWrapperResponse. Favourite and keep-watching lists are kept in two
 * in-memory maps keyed by filter plus uid, stamped with a server-aligned time and reused for 30
 * seconds. Adding or deleting a favourite drops that user's favourite entries, and adding or
 * deleting a seek drops that user's keep-watching entries, so the next read goes back to the
 * server.
 */
package it.evrinex.user_services.data.source

import it.evrinex.apiclient.getDate
import it.evrinex.apiclient.getFixedLocalDate
import it.evrinex.analytics.caldalin.removeBaseUrl
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.ProgramCardResponse
import it.evrinex.apiclient.model.response.VideoItemResponse
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.login.data.model.response.UserInfoEntity
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.login.remote.model.mapper.mapUserInfoResponse
import it.evrinex.login.remote.utils.HeaderBuilder
import it.evrinex.user_services.data.mapper.WrapperResponseMapper.mapToWrapperResponse
import it.evrinex.user_services.data.remote.mapper.mapToEntity
import it.evrinex.user_services.data.remote.mapper.toEntity
import it.evrinex.user_services.data.model.ElasticSearchEntity
import it.evrinex.user_services.data.model.ElasticSuggestionEntity
import it.evrinex.user_services.data.model.FavoriteEntity
import it.evrinex.user_services.data.model.KeepWatchingItemEntity
import it.evrinex.user_services.data.model.PlayItemEntity
import it.evrinex.user_services.data.model.SeekItemLiteEntity
import it.evrinex.user_services.data.model.SeeksEntity
import it.evrinex.user_services.data.model.UserContentsCached
import it.evrinex.user_services.data.model.mobile.PairingCommonEntity
import it.evrinex.user_services.data.model.mobile.TvPairedEntity
import it.evrinex.user_services.data.model.mobile.TvPairingEntity
import it.evrinex.user_services.data.remote.model.request.AddFavouriteRequest
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest
import it.evrinex.user_services.data.remote.model.request.ElasticSearchRequest
import it.evrinex.user_services.data.remote.model.request.ElasticSuggestionRequest
import it.evrinex.user_services.data.remote.model.request.PlayItemRequest
import it.evrinex.user_services.data.remote.model.request.mobile.TvPairingRequest
import it.evrinex.user_services.data.remote.model.response.FavoriteDataResponse
import it.evrinex.user_services.data.remote.model.response.KeepWatchingItemResponse
import it.evrinex.user_services.data.remote.service.UserApiService
import it.evrinex.user_services.data.source.model.FavoriteRequest

import java.util.Date

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The two cache maps below are the only state. Each method awaits a deferred call obtained from
 * userApiService.
 */
class UserServiceDataSource(
    private val userApiService: UserApiService
) : BaseRemoteDataSource() {

    /**
     * Keyed by the filter text followed by the uid, or by the uid alone when the filter is empty:
     * uid 42 with filter "x" gives "x42". Only successful, non-empty responses are stored, so an
     * empty list is never served from here.
     */
    private val favoritesCached: MutableMap<String, UserContentsCached<FavoriteDataResponse>> =
        mutableMapOf()
    /**
     * Same key scheme and storage rule as favoritesCached. It is filled by getKeepWatching and
     * emptied for a user after a seek is added or deleted.
     */
    private val keepWatchingCached: MutableMap<String, UserContentsCached<KeepWatchingItemResponse>> =
        mutableMapOf()

    /**
     * Passes true, so both caches lose every key containing this user's uid whatever the outcome
     * of any request.
     */
    fun clearDataCached(user: User) {
        cleanFavoriteCache(true, user)
        cleanKeepWatchingCache(true, user)
    }

    /**
     * Runs the request on the IO dispatcher. Returns null when the request fails, the body is
     * absent or getDate yields no date.
     */
    suspend fun getDataTime(url: String): Long? {
        // The CancellationException branch must come before the generic one. If it were caught as
        // Exception, coroutine cancellation would be swallowed and the caller would carry on as if
        // the date request had simply failed.
        val response = try {
            withContext(Dispatchers.IO) {
                userApiService.getDateTimeAsync(url).await()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return null
        }
        // body() may be null and getDate may return null. Either gives null, and the callers then
        // fall back to the device clock.
        return response.body()?.let { getDate(it)?.time }
    }

    suspend fun getFavorites(request: FavoriteRequest): WrapperResponse<List<FavoriteEntity>> {
        // An empty path returns at once with code -1 and touches neither the network nor the
        // cache.
        if (request.urlPath.isEmpty()) {
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )
        }

        // Example: filter "recent" and uid 7 give the key "recent7". An empty filter gives "7", so
        // each filter has its own entry for the same user.
        val favCachedID = if (request.filter.isNotEmpty()) request.filter + request.uid else
            request.uid.toString()
        // A known local delta (anything but -1) gives the current time without a request.
        // Otherwise the server time is fetched, and the device clock is the last resort. The same
        // value both ages the cache and stamps any new entry.
        val timestamp = if (
            RaiCommonRepository.localDeltaTime != -1L
        )
            getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis
        else getDataTime(request.dateTimeUrl) ?: Date().time

        // Milliseconds since the entry was stored. With no entry the stored time counts as 0, but
        // that case already forces a fetch through the empty check below.
        val keepWatchingElapsedSecond = timestamp - (favoritesCached[favCachedID]?.timestamp ?: 0)

        // Example: stored at 1_000_000_000 and now at 1_000_025_000 gives an age of 25_000, within
        // USER_CONTENT_VALIDITY, so the stored list is returned. At 1_000_040_000 the age is
        // 40_000, which exceeds it, so the server is asked again.
        val wrapperResponse =
            if ((favoritesCached[favCachedID]?.contents.isNullOrEmpty()) || keepWatchingElapsedSecond > USER_CONTENT_VALIDITY) {
                // The filter is put into the header map even when it is empty; the base headers
                // come from getAuthHeaders.
                safeApiCall(
                    call = {
                        userApiService.getFavoritesAsync(
                            request.urlPath,
                            getAuthHeaders(request.authToken).apply { put("filter", request.filter) }
                        ).await()
                    },
                    errorMessage = "Error fetching getFavorites"
                ).also {
                    // A failed or empty response leaves any older entry in place; it is just not
                    // refreshed.
                    if (it.isSuccessful && !it.data.isNullOrEmpty())
                        favoritesCached[favCachedID] =
                            UserContentsCached(request.uid, timestamp, it.data)
                }
            } else {
                // Built locally with code 200. The errorMessage field carries a marker text rather
                // than an error, and that text is the only thing that tells this answer apart from
                // a fresh one.
                WrapperResponse(
                    data = favoritesCached[favCachedID]?.contents,
                    isSuccessful = true,
                    code = 200,
                    errorMessage = "Favorite cached Response"
                )
            }

        // Both branches pass through the same mapper, so cached and fresh data are converted
        // alike; null data stays null.
        return wrapperResponse.mapToWrapperResponse { it?.map { item -> item.toEntity() } }
    }

    /**
     * dlPath has its base URL removed before it goes into the request body. The result is the
     * request's success flag, and the user's favourite entries are dropped only on success.
     */
    suspend fun addFavorite(
        url: String,
        dlPath: String,
        uname: String,
        user: User
    ): Boolean {
        if (url.isEmpty())
            return false

        val wrapperResponse = safeApiCall(
            call = {
                userApiService.addFavoriteAsync(
                    url,
                    getAuthHeaders(user.getSafeAuthToken()),
                    AddFavouriteRequest(dlPath.removeBaseUrl(), uname)
                ).await()
            },
            errorMessage = "Error Add Favourite"
        )
        return cleanFavoriteCache(wrapperResponse.isSuccessful, user)
    }

    /**
     * The id is sent as the filter header, not in a body. Success clears the user's favourite
     * cache, as in addFavorite.
     */
    suspend fun deleteFavorite(
        url: String,
        id: String,
        user: User
    ): Boolean {
        if (url.isEmpty())
            return false

        val wrapperResponse = safeApiCall(
            call = {
                val map = getAuthHeaders(user.getSafeAuthToken()).apply { put("filter", id) }
                userApiService.deleteFavoriteAsync(
                    url,
                    map
                ).await()
            },
            errorMessage = "Error Delete Favourite"
        )
        return cleanFavoriteCache(wrapperResponse.isSuccessful, user)
    }

    /**
     * The id appears only in the error message; the item is chosen by url alone. This method
     * neither reads nor writes the favourites cache.
     */
    suspend fun getFavoriteById(
        url: String,
        id: String,
        user: User
    ): WrapperResponse<FavoriteEntity> {
        if (url.isEmpty()) {
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )
        }

        return safeApiCall(
            call = {
                userApiService.getFavoriteByIdAsync(
                    url,
                    getAuthHeaders(user.getSafeAuthToken())
                ).await()
            },
            errorMessage = "Error My Favourite By Id: $id"
        ).mapToWrapperResponse { it?.toEntity() }
    }

    /**
     * Removes every key containing the uid text, which covers the uid-only key and each
     * filter-prefixed key for that user. It returns its input, so callers can return the request
     * outcome in one expression.
     */
    private fun cleanFavoriteCache(
        wrapperIsSuccessful: Boolean,
        user: User
    ): Boolean {
        if (wrapperIsSuccessful) {
            favoritesCached.keys.removeAll { key -> key.contains(user.uid.toString()) }
        }
        return wrapperIsSuccessful
    }

    /**
     * Follows the same flow as getFavorites but with keepWatchingCached, the caller's dateTimeUrl
     * for server time, and the uid and token taken from the User.
     */
    suspend fun getKeepWatching(
        url: String, filter: String, user: User, dateTimeUrl: String
    ): WrapperResponse<List<KeepWatchingItemEntity>> {
        if (url.isEmpty()) {
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )
        }

        // Same key scheme as favourites: the filter text followed by the uid, or the uid alone
        // when the filter is empty.
        val keepWatchingCachedID = if (filter.isNotEmpty()) filter + user.uid else
            user.uid.toString()
        val timestamp = if (
            RaiCommonRepository.localDeltaTime != -1L
        )
            getFixedLocalDate(RaiCommonRepository.localDeltaTime).timeInMillis
        else getDataTime(dateTimeUrl) ?: Date().time

        // Age of the stored entry in milliseconds, measured against the same timestamp that will
        // stamp a fresh entry.
        val keepWatchingElapsedSecond = timestamp - (keepWatchingCached[keepWatchingCachedID]?.timestamp ?: 0)

        // Refetch when there is no stored list, the stored list is empty, or it is older than
        // USER_CONTENT_VALIDITY; otherwise build a code 200 response from the stored list.
        val wrapperResponse =
            if (keepWatchingCached[keepWatchingCachedID]?.contents.isNullOrEmpty() || keepWatchingElapsedSecond > USER_CONTENT_VALIDITY) {
                safeApiCall(
                    call = {
                        val map = getAuthHeaders(user.getSafeAuthToken()).apply { put("filter", filter) }
                        userApiService.getKeepWatchingAsync(
                            url,
                            map
                        ).await()
                    },
                    errorMessage = "Error My KeepWatching"
                ).also {
                    // Only a successful, non-empty list replaces the entry, so a failed refresh
                    // keeps the older list available for later calls within its window.
                    if (it.isSuccessful && !it.data.isNullOrEmpty())
                        keepWatchingCached[keepWatchingCachedID] =
                            UserContentsCached(user.uid, timestamp, it.data)
                }
            } else {
                WrapperResponse(
                    data = keepWatchingCached[keepWatchingCachedID]?.contents,
                    isSuccessful = true,
                    code = 200,
                    errorMessage = "Keep watching cached Response"
                )
            }

        return wrapperResponse.mapToWrapperResponse { it?.map { item -> item.mapToEntity() } }
    }

    /**
     * Same removal rule as cleanFavoriteCache, applied to keep-watching. It is reached from
     * deleteSeek, addSeek and clearDataCached.
     */
    private fun cleanKeepWatchingCache(
        wrapperIsSuccessful: Boolean,
        user: User
    ): Boolean {
        if (wrapperIsSuccessful) {
            keepWatchingCached.keys.removeAll { key -> key.contains(user.uid.toString()) }
        }
        return wrapperIsSuccessful
    }

    /**
     * Not cached: every call goes to the server, and the token is passed in directly rather than
     * read from a User.
     */
    suspend fun getMySeeks(
        url: String,
        authToken: String
    ): WrapperResponse<SeeksEntity> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        val wrapperResponse = safeApiCall(
            call = {
                userApiService.getSeeksAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error My Seeks"
        )
        return wrapperResponse.mapToWrapperResponse { it?.mapToEntity() }
    }

    /**
     * Seeks are not cached here, so a successful delete clears the user's keep-watching entries
     * instead, and the next getKeepWatching refetches.
     */
    suspend fun deleteSeek(
        url: String,
        user: User
    ): Boolean {
        if (url.isEmpty())
            return false

        val wrapperResponse = safeApiCall(
            call = {
                userApiService.deleteSeekByIdAsync(
                    url,
                    getAuthHeaders(user.getSafeAuthToken())
                ).await()
            },
            errorMessage = "Error Delete Seeks"
        )
        return cleanKeepWatchingCache(wrapperResponse.isSuccessful, user)
    }

    /**
     * Not cached. Each list item is mapped on its own, and null data stays null.
     */
    suspend fun getSeeksLiteByProgram(
        url: String,
        authToken: String
    ): WrapperResponse<List<SeekItemLiteEntity>> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.getSeekByProgramIdLiteAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error My Seek Lite by Program"
        ).mapToWrapperResponse { it?.map { item -> item.mapToEntity() } }
    }

    /**
     * Single-item form of getSeeksLiteByProgram, with the same empty-url guard and no caching.
     */
    suspend fun getSeekLiteById(
        url: String,
        authToken: String
    ): WrapperResponse<SeekItemLiteEntity> {
        if (url.isEmpty()) {
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )
        }
        return safeApiCall(
            call = {
                userApiService.getSeekByIdLiteAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error My Seek Lite by Id"
        ).mapToWrapperResponse { it?.mapToEntity() }
    }

    /**
     * The request body is sent unchanged. A successful add clears the user's keep-watching
     * entries, as deleteSeek does.
     */
    suspend fun addSeek(
        url: String,
        addSeekRequest: AddSeekRequest,
        user: User
    ): Boolean {
        if (url.isEmpty())
            return false

        val wrapperResponse = safeApiCall(
            call = {
                userApiService.addSeekAsync(
                    url,
                    getAuthHeaders(user.getSafeAuthToken()),
                    addSeekRequest
                ).await()
            },
            errorMessage = "Error Add Seeks"
        )
        return cleanKeepWatchingCache(wrapperResponse.isSuccessful, user)
    }

    /**
     * The query is trimmed and the page passed through, with the page size fixed at
     * SEARCH_PAGE_SIZE. Sort is "date" when sortByDate is set, otherwise null.
     */
    suspend fun postElasticSearch(
        url: String,
        page: Int,
        query: String,
        sortByDate: Boolean,
        authToken: String
    ): WrapperResponse<ElasticSearchEntity> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.postElasticSearchAsync(
                    url,
                    getAuthHeaders(authToken),
                    ElasticSearchRequest(query.trim(), page, SEARCH_PAGE_SIZE, if (sortByDate) "date" else null)
                ).await()
            },
            errorMessage = "Error Atomatic Search"
        ).mapToWrapperResponse { it?.toEntity() }
    }

    /**
     * Uses version headers from getHeadersVersion instead of auth headers, so no token is needed.
     * The query is trimmed before sending.
     */
    suspend fun postElasticSuggestion(
        url: String,
        query: String,
        appVersion: String
    ): WrapperResponse<ElasticSuggestionEntity> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.postElasticSuggestionAsync(
                    url,
                    getHeadersVersion(appVersion),
                    ElasticSuggestionRequest(query.trim())
                ).await()
            },
            errorMessage = "Error Atomatic Suggestion"
        ).mapToWrapperResponse { it?.toEntity() }
    }

    /**
     * Each returned item goes through toEntity; null data stays null.
     */
    suspend fun getMyElasticSearch(
        url: String,
        authToken: String
    ): WrapperResponse<List<String>> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.getMyElasticSearchAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error Atomatic My Search"
        ).mapToWrapperResponse { it?.map { item -> item.toEntity() } }
    }

    /**
     * Returns only the success flag; no cache is involved.
     */
    suspend fun deleteMyElasticSearch(
        url: String,
        authToken: String
    ): Boolean {
        if (url.isEmpty())
            return false

        val wrapperResponse = safeApiCall(
            call = {
                userApiService.deleteMyElasticSearchAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error Atomatic Delete My Search"
        )

        return wrapperResponse.isSuccessful
    }

    suspend fun getPlayItem(
        url: String,
        pathId: String,
        authToken: String
    ): WrapperResponse<PlayItemEntity> {
        // This guard fires only when url is empty and pathId is blank together. An empty url with
        // a non-blank pathId still reaches the service.
        if (url.isEmpty() && pathId.isBlank())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        // The literal token "invalidAuthToken" sends an empty header map; any other token gets
        // auth headers. pathId has its base URL removed before it goes into the body.
        return safeApiCall(
            call = {
                userApiService.getPlayItemAsync(
                    url,
                    if (authToken != "invalidAuthToken")
                        getAuthHeaders(authToken)
                    else HashMap(),
                    PlayItemRequest(pathId.removeBaseUrl())
                ).await()
            },
            errorMessage = "Error Fetching Play Item"
        ).mapToWrapperResponse { it?.toEntity() }
    }

    /**
     * Sends no headers and returns the response model unmapped. A null or empty URL gives code -1.
     */
    suspend fun getProgramCard(
        programUrl: String?
    ): WrapperResponse<ProgramCardResponse> {
        if (programUrl.isNullOrEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.getProgramCardAsync(
                    programUrl
                ).await()
            },
            errorMessage = "Error Fetching Program Card [$programUrl]"
        )
    }

    /**
     * Like getProgramCard: no headers, no mapping, and code -1 for an empty URL.
     */
    suspend fun getVideoItem(
        url: String
    ): WrapperResponse<VideoItemResponse> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.getVideoItemAsync(
                    url
                ).await()
            },
            errorMessage = "Error Fetching Video Item"
        )
    }

    /**
     * The domainApiKey header is added on top of the auth headers, and the request body is sent as
     * given.
     */
    suspend fun sendTvPairingCode(
        url: String,
        authToken: String,
        domainApiKey: String,
        request: TvPairingRequest
    ): WrapperResponse<TvPairingEntity> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                val map =
                    getAuthHeaders(authToken).apply { put("domainApiKey", domainApiKey) }
                userApiService.postTvPairingAsync(
                    url,
                    map,
                    request
                ).await()
            },
            errorMessage = "Error Post Tv Pairing Code"
        ).mapToWrapperResponse { it?.toEntity() }
    }

    suspend fun unPairingTv(
        url: String,
        domainApiKey: String,
        authToken: String
    ): WrapperResponse<PairingCommonEntity> {
        // All three inputs must be non-blank, a stricter check than the isEmpty guards elsewhere,
        // because each one ends up in the request or its headers.
        if (url.isBlank() || domainApiKey.isBlank() || authToken.isBlank())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        // Headers are built by hand here, with the token under X-Auth-Token, instead of through
        // getAuthHeaders.
        val map = HashMap<String, String>().apply {
            put("domainApiKey", domainApiKey)
            put("X-Auth-Token", authToken)
        }

        return safeApiCall(
            call = {
                userApiService.postTvUnPairingAsync(
                    url,
                    map
                ).await()
            },
            errorMessage = "Error Fetching Un Pairing"
        ).let {
            it.mapToWrapperResponse { data -> data?.toEntity() }
        }
    }

    /**
     * Each paired TV item is mapped on its own. The url is included in the error message to show
     * which request failed.
     */
    suspend fun getTvPaired(
        url: String,
        authToken: String
    ): WrapperResponse<List<TvPairedEntity>> {
        if (url.isEmpty())
            return WrapperResponse(
                data = null,
                isSuccessful = false,
                code = -1,
                errorMessage = ""
            )

        return safeApiCall(
            call = {
                userApiService.getTvPairedAsync(
                    url,
                    getAuthHeaders(authToken)
                ).await()
            },
            errorMessage = "Error Get Paired Tv [$url]"
        ).mapToWrapperResponse { it?.map { item -> item.toEntity() } }
    }

    suspend fun userInfo(
        url: String,
        token: String,
        domainApiKey: String
    ): UserInfoEntity {
        // There is no URL guard and no safeApiCall wrapping, so a failure from the deferred call
        // reaches the caller directly. Headers come from HeaderBuilder, built from the token and
        // the domain API key.
        return userApiService.getUserInfoAsync(url, HeaderBuilder.getAuthHeaders(token, domainApiKey)).await()
            .mapUserInfoResponse()
    }

    companion object {
        // Period of time that the local data is available so don't need to fetching data from server (in msec)
        private const val USER_CONTENT_VALIDITY = 30_000L // 30 sec.
        /**
         * Number of results requested per page by postElasticSearch.
         */
        private const val SEARCH_PAGE_SIZE = 20
    }
}
