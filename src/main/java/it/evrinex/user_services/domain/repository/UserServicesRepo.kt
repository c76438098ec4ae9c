package it.evrinex.user_services.domain.repository

import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.apiclient.model.response.ProgramCardResponse
import it.evrinex.login.domain.model.response.User
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import it.evrinex.user_services.data.mapper.WrapperResponseMapper.mapToWrapperResponse
import it.evrinex.user_services.data.mapper.toDomain
import it.evrinex.user_services.data.remote.model.request.AddSeekRequest
import it.evrinex.user_services.data.source.UserServiceDataSource
import it.evrinex.user_services.data.source.model.FavoriteRequest
import it.evrinex.user_services.domain.model.ElasticSearch
import it.evrinex.user_services.domain.model.ElasticSuggestion
import it.evrinex.user_services.domain.model.Favorite
import it.evrinex.user_services.domain.model.KeepWatchingItem
import it.evrinex.user_services.domain.model.PlayItem
import it.evrinex.user_services.domain.model.SeekItemLite
import it.evrinex.user_services.domain.model.Seeks

/** The user's contents on the user services, as domain models. */
class UserServicesRepo(
    private val dataSource: UserServiceDataSource,
    private val userInItalyMemoryDataSource: UserInItalyMemoryDataSource
) {
    suspend fun getFavorites(url: String, uid: Int, token: String, filter: String, dateTime: String): WrapperResponse<List<Favorite>> =
        dataSource.getFavorites(FavoriteRequest(url, uid, token, filter, dateTime)).mapToWrapperResponse { list -> list.map { it.toDomain() } }

    suspend fun getKeepWatching(
        url: String, filter: String, profile: User, dateTime: String, baseUrl: String,
        baseUrlWithSlashes: String, geoServiceURL: Boolean, isUserInItalyInDevelopMode: Boolean
    ): WrapperResponse<List<KeepWatchingItem>> {
        // Protection applies only with a geo service address and a user known to be outside Italy.
        // With geoServiceURL true, develop mode false and the cached flag false, the result is
        // true. If either in-Italy flag is true, or geoServiceURL is false, the result is false.
        val geoProtected = geoServiceURL && !(isUserInItalyInDevelopMode || userInItalyMemoryDataSource.getUserInItaly())
        return dataSource.getKeepWatching(url, filter, profile, dateTime)
            .mapToWrapperResponse { list -> list.map { it.toDomain(baseUrl, baseUrlWithSlashes, geoProtected) } }
    }

    suspend fun getMySeeks(url: String, token: String): WrapperResponse<Seeks> =
        dataSource.getMySeeks(url, token).mapToWrapperResponse { it.toDomain() }

    suspend fun getSeekById(url: String, token: String): WrapperResponse<SeekItemLite> =
        dataSource.getSeekLiteById(url, token).mapToWrapperResponse { it.toDomain() }

    /**
     * Each "[programId]" placeholder is replaced by programId; an address without it is sent
     * unchanged.
     */
    suspend fun getSeeksByProgram(url: String, programId: String, token: String): WrapperResponse<List<SeekItemLite>> =
        dataSource.getSeeksLiteByProgram(url.replace("[programId]", programId), token)
            .mapToWrapperResponse { list -> list.map { it.toDomain() } }

    /**
     * The address is filled the same way, with "[itemId]"; the Boolean comes straight from the
     * data source.
     */
    suspend fun deleteSeek(url: String, id: String, user: User): Boolean =
        dataSource.deleteSeek(url.replace("[itemId]", id), user)

    /**
     * True only for a successful answer that carries data; a success with null data counts as not
     * a favourite.
     */
    suspend fun isFavorite(url: String, uname: String, user: User): Boolean =
        dataSource.getFavoriteById(url, uname, user).let { it.isSuccessful && it.data != null }

    suspend fun getPlayItem(url: String, pathId: String, token: String, baseUrl: String, baseUrlWithSlashes: String): WrapperResponse<PlayItem> =
        dataSource.getPlayItem(url, pathId, token).mapToWrapperResponse {
            // Only keepwatching, nextEpisode and stagioni of the answer go into the PlayItem.
            PlayItem(it.keepwatching, it.nextEpisode, it.stagioni)
        }

    /** The catalogue's programs and videos that match [query] ([page] of them); with [geoActive], cards kept to Italy are blocked for users outside. */
    suspend fun search(url: String, query: String, page: Int, token: String, geoActive: Boolean): WrapperResponse<ElasticSearch> {
        // The flag is read once, before the request, and that value is used for the mapping.
        val inItaly = userInItalyMemoryDataSource.getUserInItaly()
        // The data source takes the page before the query.
        return dataSource.postElasticSearch(url, page, query, false, token).mapToWrapperResponse { it.toDomain(geoActive, inItaly) }
    }

    suspend fun searchSuggestions(url: String, query: String, appVersion: String): WrapperResponse<ElasticSuggestion> =
        dataSource.postElasticSuggestion(url, query, appVersion).mapToWrapperResponse { it.toDomain() }

    /**
     * These last calls return the data source's result as it comes, without domain mapping.
     */
    suspend fun getMySearches(url: String, token: String): WrapperResponse<List<String>> = dataSource.getMyElasticSearch(url, token)

    suspend fun deleteMySearch(url: String, token: String): Boolean = dataSource.deleteMyElasticSearch(url, token)

    suspend fun getProgramCard(url: String): WrapperResponse<ProgramCardResponse> = dataSource.getProgramCard(url)

    suspend fun addSeek(url: String, request: AddSeekRequest, user: User): Boolean =
        dataSource.addSeek(url, request, user)
}
