package it.evrinex.apiclient

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** The device's advertising id: read and kept once, given to the ad addresses. */
interface AAIDUtils {
    fun saveAAID(context: Context, coroutineScope: CoroutineScope)
    fun getAAID(): String?
}
