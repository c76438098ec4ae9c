package it.evrinex.user.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The services' Retrofit: the user services' client, whose calls refresh the session on a 401.
 * Every call names its full address (taken from the configuration), so the base address is unused.
 */
val userRestApiModule = module {
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(get<OkHttpClient>(named("user_okhttp_client")).newBuilder()
                .authenticator(get<Authenticator>(named("login_authenticator")))
                .build())
            .addConverterFactory(get<GsonConverterFactory>())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
}
