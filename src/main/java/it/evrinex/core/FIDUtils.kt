/*
 * Keeps the stored anonymized identifiers fid and fid19 current in shared preferences.
 * getAnonymizedFID checks both for emptiness and for a 12-month age limit using their dd-MM-yyyy
 * dates. It then either stamps today's date on them or blocks while anonymizeFID fetches new
 * values from the mobile repository for the device's ANDROID_ID. The fid is checked and written
 * only when generateFid is set, while fid19 always is.
 */
package it.evrinex.core

import android.app.Application
import android.provider.Settings
import it.evrinex.apiclient.model.response.AnonymizeFIDResponse
import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.mobilerepository.MobileRepository
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object FIDUtils : KoinComponent {

    private val mobileRepository: MobileRepository by inject()
    private val sharedPreferencesRepository: SharedPreferencesRepository by inject()

    @Throws(ParseException::class)
    private fun isOlderThan12Months(currentDateStr: String, savedDateStr: String): Boolean {
        val formatter = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val currentDate = formatter.parse(currentDateStr)
        val savedDate = formatter.parse(savedDateStr)
        val calendar = Calendar.getInstance().apply {
            time = currentDate
            add(Calendar.MONTH, -12)
        }
        val twelveMonthsAgo = calendar.time
        return savedDate.before(twelveMonthsAgo)
    }

    private suspend fun anonymizeFID(generateFid: Boolean, app: Application) {
        val deviceId = Settings.Secure.getString(
            app.applicationContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val response = mobileRepository.anonymizeFID(deviceId, generateFid)
        // Null data stores empty strings, which the next check treats as missing.
        val anonymizeFidResp = response.data as AnonymizeFIDResponse?
        if (generateFid) {
            sharedPreferencesRepository.fid = anonymizeFidResp?.anonymized ?: ""
            sharedPreferencesRepository.fidDate =
                SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(
                    Date()
                )
        }
        sharedPreferencesRepository.fid19 = anonymizeFidResp?.anonymized19 ?: ""
        sharedPreferencesRepository.fid19Date =
            SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
    }

    fun getAnonymizedFID(app: Application, generateFid: Boolean, deleteFid: Boolean) {
        val now = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(Date())
        if (deleteFid) {
            sharedPreferencesRepository.fid = ""
            sharedPreferencesRepository.fidDate = ""
        }
        val fid = sharedPreferencesRepository.fid ?: ""
        // A missing date counts as today; after deleteFid the empty date is never parsed, because
        // the empty fid ends the check first.
        val fidDate = sharedPreferencesRepository.fidDate ?: now
        val fid19 = sharedPreferencesRepository.fid19 ?: ""
        val fid19Date = sharedPreferencesRepository.fid19Date ?: now
        val isUpToDate = if (generateFid) fid.isNotEmpty() &&
                !isOlderThan12Months(
                    now,
                    fidDate
                ) && fid19.isNotEmpty() &&
                !isOlderThan12Months(
                    now,
                    fid19Date
                )
        else fid19.isNotEmpty() &&
                !isOlderThan12Months(now, fid19Date)
        // Valid values get today's date, so the 12-month window runs from the last check.
        if (isUpToDate) {
            sharedPreferencesRepository.fidDate = now
            sharedPreferencesRepository.fid19Date = now
        } else runBlocking {
            anonymizeFID(generateFid, app)
        }
    }

}
