/*
 * Registers one Koin singleton Interceptor under the user_agent_interceptor qualifier.
 */
package it.evrinex.di

import it.evrinex.apiclient.interceptors.UserAgentInterceptor
import okhttp3.Interceptor
import org.koin.dsl.module
import org.koin.core.qualifier.named

val appInterceptorsModule = module {
    single<Interceptor>(named("user_agent_interceptor")) {
        // Built on first request, so version_name and key_caller must be registered by then.
        UserAgentInterceptor(
            get(named("version_name")),
            get(named("key_caller"))
        )
    }
}
