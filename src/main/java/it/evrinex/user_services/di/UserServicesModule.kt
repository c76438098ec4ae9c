/*
 * Declares the Koin dependency graph for user services. Retrofit API interfaces are created from a
 * shared Retrofit and passed to data sources and managers. Data sources feed singleton
 * repositories, which in turn feed use cases that are built fresh on each request. Each
 * unqualified get() is resolved by the type of the matching constructor parameter, so every such
 * type needs an unqualified definition in some loaded module. Named qualifiers keep the two API
 * services, a base Retrofit and a user-agent OkHttp client apart from other bindings of the same
 * type.
 */
package it.evrinex.user_services.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import it.evrinex.apiclient.interceptors.UserAgentInterceptor
import it.evrinex.user_services.data.cache.UserInItalyMemoryDataSource
import it.evrinex.user_services.data.remote.service.ThinkAnalyticsService
import it.evrinex.user_services.data.remote.service.UserApiService
import it.evrinex.user_services.data.source.ThinkAnalyticsDataSource
import it.evrinex.user_services.data.source.UserServiceDataSource
import it.evrinex.user_services.domain.ThinkAnalyticsManager
import it.evrinex.user_services.domain.repository.ThinkAnalyticsRepo
import it.evrinex.user_services.domain.repository.UserServiceSharedRepo
import it.evrinex.user_services.domain.repository.UserServicesRepo
import it.evrinex.user_services.domain.repository.UserServicesRepoMobile
import it.evrinex.user_services.domain.usecase.AddDeleteFavorite
import it.evrinex.user_services.domain.usecase.AddSeek
import it.evrinex.user_services.domain.usecase.CheckSeekPending
import it.evrinex.user_services.domain.usecase.DeleteDataCached
import it.evrinex.user_services.domain.usecase.DeleteLastWatchedById
import it.evrinex.user_services.domain.usecase.GetAccountPageInfo
import it.evrinex.user_services.domain.usecase.GetActiveUser
import it.evrinex.user_services.domain.usecase.GetFavorites
import it.evrinex.user_services.domain.usecase.GetKeepWatching
import it.evrinex.user_services.domain.usecase.GetLastWatched
import it.evrinex.user_services.domain.usecase.GetLocalActiveUser
import it.evrinex.user_services.domain.usecase.GetPlayItem
import it.evrinex.user_services.domain.usecase.GetRelatedPrograms
import it.evrinex.user_services.domain.usecase.GetTARecommendations
import it.evrinex.user_services.domain.usecase.GetSeekByID
import it.evrinex.user_services.domain.usecase.GetSeeksByProgram
import it.evrinex.user_services.domain.usecase.GetUserInItaly
import it.evrinex.user_services.domain.usecase.IsFavorite
import it.evrinex.user_services.domain.usecase.RefreshUserInfo
import it.evrinex.user_services.domain.usecase.SetUserInItaly
import it.evrinex.user_services.domain.usecase.UserMigration
import it.evrinex.user_services.domain.usecase.elastic_search.DeleteMySearchKeyword
import it.evrinex.user_services.domain.usecase.elastic_search.MySearchKeyword
import it.evrinex.user_services.domain.usecase.elastic_search.Search
import it.evrinex.user_services.domain.usecase.elastic_search.SearchSuggestions
import it.evrinex.user_services.domain.usecase.mobile.GetTvPaired
import it.evrinex.user_services.domain.usecase.mobile.SendTVPairingCode
import it.evrinex.user_services.domain.usecase.mobile.UnpairingTV

import org.koin.core.qualifier.named
import org.koin.dsl.module

import okhttp3.Interceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit, OkHttpClientTimber and GsonConverterFactory are looked up but not defined in this
 * module, so it has to be loaded alongside modules that provide them.
 */
val userServicesMudule= module {
    // An unqualified get<Retrofit>() only matches a Retrofit registered without a qualifier, so
    // the named base-client Retrofit below is not the one used here. Qualifier strings must match
    // character for character at every get(named(...)).
    single(named("USER_API_SERVICE")) { get<Retrofit>().create(UserApiService::class.java)}
    single(named("THINK_ANALITYCS_SERVICE")) { get<Retrofit>().create(ThinkAnalyticsService::class.java)}
    // The Retrofit on the base client (no session authenticator): the login and the mobile documents use it.
    single(named("user_retrofit_base_client")) {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(get<OkHttpClientTimber>().client)
            .addConverterFactory(get<GsonConverterFactory>())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
    // The cast makes Koin register this definition under the Interceptor type. Without it,
    // get<Interceptor>(named("user_ua_interceptor")) would find nothing, because only the declared
    // return type is bound.
    single(named("user_ua_interceptor")) {UserAgentInterceptor() as Interceptor}
    // newBuilder() copies the shared client's settings into a new client. The user-agent
    // interceptor is therefore added only to this client, and the OkHttpClientTimber client stays
    // without it, while both keep sharing OkHttp's connection pool and dispatcher.
    single(named("user_okhttp_client"))  { get<OkHttpClientTimber>().client.newBuilder().addInterceptor(get<Interceptor>(named("user_ua_interceptor"))).build() }
    // The manager and ThinkAnalyticsDataSource are separate singletons that receive the same
    // THINK_ANALITYCS_SERVICE instance.
    single<ThinkAnalyticsManager> { ThinkAnalyticsManager(get(named("THINK_ANALITYCS_SERVICE"))) }
    single<UserServiceDataSource> { UserServiceDataSource(get(named("USER_API_SERVICE"))) }
    single<ThinkAnalyticsDataSource> {ThinkAnalyticsDataSource(get(named("THINK_ANALITYCS_SERVICE"))) }
    single<UserInItalyMemoryDataSource> { UserInItalyMemoryDataSource(get()) }

    // Repositories are singletons, so any state they hold is shared by every use case that
    // receives them. Their arguments are filled by type, in constructor order.
    single <UserServicesRepo> { UserServicesRepo(get(),get()) }
    single<UserServicesRepoMobile> { UserServicesRepoMobile(get(),get()) }
    single <ThinkAnalyticsRepo> { ThinkAnalyticsRepo(get()) }
    single <UserServiceSharedRepo>{ UserServiceSharedRepo(get()) }

    // Each injection of a use case builds a new instance, while the repositories and data sources
    // it takes stay the shared singletons above.
    factory { GetFavorites(get(),get(),get()) }
    factory { AddDeleteFavorite(get()) }
    factory { IsFavorite(get(),get(),get()) }
    factory { GetKeepWatching(get(),get(),get()) }
    factory { GetLastWatched(get(),get(),get()) }
    factory { DeleteLastWatchedById(get(),get(),get()) }
    factory { GetSeeksByProgram(get(),get(),get()) }
    factory { GetSeekByID(get(),get(),get()) }
    factory { AddSeek(get(),get(),get(),get()) }
    factory { CheckSeekPending(get()) }
    factory { RefreshUserInfo(get()) }
    factory { Search(get()) }
    factory { MySearchKeyword(get()) }
    factory { DeleteMySearchKeyword(get()) }
    factory { SearchSuggestions(get()) }
    factory { GetPlayItem(get(),get(),get()) }
    factory { SetUserInItaly(get()) }
    factory { GetUserInItaly(get()) }
    factory { GetRelatedPrograms(get(),get(),get()) }
    factory { GetTARecommendations(get(),get(),get()) }
    factory { GetAccountPageInfo(get(),get()) }
    factory {GetActiveUser(get(),get())}
    factory {GetLocalActiveUser(get(),get())}
    factory { DeleteDataCached(get(),get()) }
    factory { UserMigration(get()) }
    ///// TV_DEVICES
    factory { SendTVPairingCode(get(), get()) }
    factory { GetTvPaired(get(), get()) }
    factory { UnpairingTV(get(), get()) }
}
