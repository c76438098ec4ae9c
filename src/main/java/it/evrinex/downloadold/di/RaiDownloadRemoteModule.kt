/*
 * Builds a separate HTTP stack for download requests as lazily created Koin singletons, chained
 * together by qualifier: interceptors feed the OkHttp client, the client feeds Retrofit, and
 * Retrofit creates the service that the data source wraps. The interceptors named
 * USER_AGENT_INTERCEPTOR and USER_UA_INTERCEPTOR, and a GsonConverterFactory, must be registered
 * in another loaded module, or resolving the client fails.
 */
package it.evrinex.downloadold.di

import android.util.Log
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import it.evrinex.downloadold.infrastracture.data.source.RaiDownloadBEDataSource
import it.evrinex.downloadold.infrastracture.remote.RaiDownloadBEDataSourceImpl
import it.evrinex.downloadold.infrastracture.remote.service.RaiDownloadBeService
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Qualifier to define the user-agent interceptor
 */
const val USER_AGENT_INTERCEPTOR = "user_agent_interceptor"
/**
 * Qualifier to define the user-ua interceptor
 */
const val USER_UA_INTERCEPTOR = "user_ua_interceptor"
/**
 * Qualifier to define the logging interceptor
 */
const val LOGGING_DOWNLOAD_INTERCEPTOR = "logging_download_interceptor"
/**
 * Qualifier to define the okHttpClient
 */
const val OKHTTP_DOWNLOAD = "okhttp_download"
/**
 * Qualifier to define the Retrofit client
 */
const val RETROFIT_DOWNLOAD_CLIENT = "retrofit_download_client"

/**
 * Dependency injection module for remote RAI services
 */
val raiDownloadRemoteModule = module(createdAtStart = false) {
    single<Interceptor>(named(LOGGING_DOWNLOAD_INTERCEPTOR)) {
        // Level BODY logs the request and response lines, headers and full bodies.
        HttpLoggingInterceptor { message -> Log.d("RaiDownload Retrofit", message) }.apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }
    single<OkHttpClient>(named(OKHTTP_DOWNLOAD)) {
        // Each of connect, write and read times out after one minute, and there is no response
        // cache.
        OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .cache(null)
                .addInterceptor(get<Interceptor>(named(USER_AGENT_INTERCEPTOR)))
                .addNetworkInterceptor(get<Interceptor>(named(USER_UA_INTERCEPTOR)))
                .build()
    }
    // Retrofit will not build without a base URL; relative service paths resolve against it.
    single<Retrofit>(named(RETROFIT_DOWNLOAD_CLIENT)) {
        // CoroutineCallAdapterFactory lets service methods return Deferred results.
        Retrofit.Builder()
                .client(get(named(OKHTTP_DOWNLOAD)))
                .baseUrl("https://localhost")
                .addConverterFactory(get<GsonConverterFactory>())
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .build()
    }
    // Naming the qualifier makes the service use the download client rather than any unqualified
    // Retrofit.
    single<RaiDownloadBeService> { get<Retrofit>(named(RETROFIT_DOWNLOAD_CLIENT)).create(RaiDownloadBeService::class.java) }
    single<RaiDownloadBEDataSource> { RaiDownloadBEDataSourceImpl(get()) }
}
