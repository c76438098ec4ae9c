package it.evrinex.mobilerepository.di

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import it.evrinex.R
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.remote.MobileService
import it.evrinex.user_services.di.OkHttpClientTimber
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The mobile app's documents: their service (on the base client: the session refresh reads the
 * configuration through it) and repository; the configuration's address is a setting.
 */
val mobileRestApiModule = module {
    single<MobileService> {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(get<OkHttpClientTimber>().client)
            .addConverterFactory(get<GsonConverterFactory>())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(MobileService::class.java)
    }
    single { MobileRepository(get(), androidContext().getString(R.string.configurator_url)) }
}
