package it.evrinex.user_services.di

import okhttp3.OkHttpClient

/** The base HTTP client of the services, which logs its calls. */
class OkHttpClientTimber(val client: OkHttpClient)
