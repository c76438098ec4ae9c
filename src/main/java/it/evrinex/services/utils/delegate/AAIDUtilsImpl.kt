/*
 * Reads the device advertising ID from Google Play services on a background coroutine and caches
 * it in the injected preferences repository. getAAID only returns what that repository holds, so
 * it reflects the value from an earlier saveAAID call, not a fresh lookup.
 */
package it.evrinex.services.utils.delegate

import android.content.Context
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient

import it.evrinex.apiclient.AAIDUtils
import it.evrinex.cache.SharedPreferencesRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * AAIDUtils implementation
 */
class AAIDUtilsImpl : AAIDUtils,
    KoinComponent {

    private val sharedPreferencesRepository: SharedPreferencesRepository by inject()
    override  fun saveAAID(context: Context, coroutineScope: CoroutineScope) {
        // The IO dispatcher is used because getAdvertisingIdInfo blocks and is not allowed on the
        // main thread.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(
                    context
                )
                // A null id skips the write, so any value stored earlier stays in place.
                adInfo.id?.let {
                    sharedPreferencesRepository.setAAID(it)
                }
            } catch (e: Exception) {
                // Failures are only logged; the caller gets no signal and the stored value is
                // unchanged.
                Log.e(
                    "saveAAID - error",
                    e.message ?: ""
                )
            }
        }
    }

    override fun getAAID(): String? {
        return sharedPreferencesRepository.getAAID()
    }


}
