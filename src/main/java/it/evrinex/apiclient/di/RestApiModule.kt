/*
 * Registers single instances with Koin: one Gson, a converter factory that uses it, and an
 * OkHttpClientTimber wrapping a client with 30-second connect and read timeouts, the user-agent
 * interceptor and then basic logging.
 */
package it.evrinex.apiclient.di

import android.util.Log
import com.google.gson.Gson
import it.evrinex.user_services.di.OkHttpClientTimber
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** The base of the services' clients: JSON and the HTTP client with the user agent and a log. */
val restApiModule = module {
    single { Gson() }
    // get() resolves the Gson single above, so the converter and its other users share one
    // instance.
    single { GsonConverterFactory.create(get()) }
    single {
        // Resolving this client fails unless an Interceptor is bound in Koin under the name
        // "user_agent_interceptor".
        OkHttpClientTimber(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(get<Interceptor>(named("user_agent_interceptor")))
                .addInterceptor(HttpLoggingInterceptor { Log.d("OkHttp", it) }.apply { level = HttpLoggingInterceptor.Level.BASIC })
                .build()
        )
    }
}
