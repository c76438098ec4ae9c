package it.evrinex.apiclient.model

import okhttp3.ResponseBody

/**
 * The outcome of a service call: its data (null on failure) with the HTTP status and messages.
 */
data class WrapperResponse<T>(
    val data: T?,
    val isSuccessful: Boolean,
    val code: Int = 0,
    val errorMessage: String = "",
    val responseCode: Int = code,
    val message: String = errorMessage,
    val errorBody: ResponseBody? = null,
    /** Whether a page's answer holds a hero block. */
    val isHero: Boolean? = null,
    /** Whether the answer came from a cache. */
    val isCached: Boolean = false
)
