package com.brentvatne.exoplayer.download

import android.util.Log
import com.brentvatne.exoplayer.download.model.RenewLicenseResult

// Passes each renew license result to the task, logging any exception it throws
internal class SubscribeRenewLicense(private val task: (RenewLicenseResult) -> Unit) {
    suspend fun invoke(result: RenewLicenseResult) {
        try {
            task(result)
        } catch (e: Exception) {
            Log.e("DownloadLibrary", "Exception during renewLicense tas execution:", e)
        }
    }
}
