/*
 * Works out expiry for download items, as a day count or a status label. The time left comes from
 * a parsed expiration timestamp or, for DRM items, from 30 days after the download date, and
 * either is measured against the device clock in milliseconds. The DRM path also applies a 48-hour
 * limit after first play. Other helpers map ExoPlayer download states onto RaiDownloadState,
 * compute a user's playback percentage, rebuild an item from UTF-8 JSON bytes with Gson, and
 * collect query parameters from a license URL.
 */
package it.evrinex.downloadold.utils

import android.net.Uri
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import it.evrinex.downloadold.model.DownloadExpire
import it.evrinex.downloadold.model.DownloadVersion
import it.evrinex.downloadold.model.RaiDownloadItem
import it.evrinex.downloadold.model.RaiDownloadState
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Returns the whole days left as text, "expired" when under one full day remains (12 hours left
 * gives toDays 0, so "expired"), or "unknown" when no date applies.
 */
internal fun RaiDownloadItem.checkAvailability(): String {
    val currentData = Calendar.getInstance().time.time

    val availableInDays: Long = if (!expirationDate.isNullOrBlank()) {
        val expirationDate = expirationDate
            ?.convertToDate("dd-MM-yyyy' 'HH:mm:ss")?.time
            ?.minus(currentData) ?: -1L
        expirationDate
    } else if (isDrm && downloadDate > 0) {
        // DRM downloads expire 30 days after download
        val end = downloadDate + TimeUnit.DAYS.toMillis(30)
        end.minus(currentData)
    } else {
        -1L
    }

    var daysRemaining = "unknown"

    if (availableInDays != -1L) {
        val days = TimeUnit.MILLISECONDS.toDays(availableInDays)
        if (days > 0) {
            daysRemaining = days.toString()
        } else {
            daysRemaining = "expired"
        }
    }
    return daysRemaining
}

/**
 * Here the expiry date comes from the parameter, not the item's own field, and LEGACY items are
 * always reported as expired with zero days.
 */
fun RaiDownloadItem.checkAvailability(expirationDate: String?): DownloadExpire {
    val daysExpire = DownloadExpire(expirationDate, daysToExpire = 0, downloadStatus = "unknown")
    val currentData = Calendar.getInstance().time.time

    val expDate: Date? =
        expirationDate?.takeIf { it.isNotEmpty() }?.convertToDate("dd-MM-yyyy' 'HH:mm:ss")

    val availableInDays: Long = expDate?.time?.minus(currentData) ?: -1L

    if (downloadVersion == DownloadVersion.LEGACY) {
        daysExpire.daysToExpire = 0
        daysExpire.downloadStatus = "expired"
    } else {
        if (isDrm) {
            // DRM downloads expire 30 days after download
            val end = downloadDate + TimeUnit.DAYS.toMillis(30)
            // Integer division truncates toward zero, so 29.5 days left gives 29.
            val expire = (end - currentData) / TimeUnit.DAYS.toMillis(1)
            daysExpire.daysToExpire = expire
            when {
                // A DRM item can still expire early once the 48-hour first-play window has passed.
                expire <= 0 || checkIsExpired48() -> {
                    daysExpire.downloadStatus = "expired"
                }
                else -> {
                    daysExpire.downloadStatus = "valid"
                }
            }
        } else {
            // With no parseable date, -1 divided by a day's milliseconds gives 0, so daysToExpire
            // is 0 while the status stays "unknown".
            val expire = availableInDays / TimeUnit.DAYS.toMillis(1)
            daysExpire.daysToExpire = expire
            when {
                availableInDays != -1L -> {
                    when {
                        expire <= 0 -> daysExpire.downloadStatus = "expired"
                        else -> daysExpire.downloadStatus = "valid"
                    }
                }
                else -> daysExpire.downloadStatus = "unknown"
            }
        }
    }
    return daysExpire
}

fun RaiDownloadItem.checkIsExpired48(): Boolean =
    when {
        !drmLicenseUrl.isNullOrBlank() && firstPlayDate >= 0 -> {
            val now = Date().time
            val timeDiff = now - firstPlayDate
            // Whole hours are truncated, so 48h59m counts as 48 and is not expired, while 49 hours
            // is.
            val expiration = timeDiff / 1000 / 60 / 60 > 48
            expiration
        }
        else -> false
    }

fun Download.toRaiDownloadState(forceCompleteState: Boolean = true) = when (state) {
    Download.STATE_QUEUED -> RaiDownloadState.QUEUED
    Download.STATE_STOPPED -> RaiDownloadState.STOPPED
    Download.STATE_DOWNLOADING -> RaiDownloadState.DOWNLOADING
    Download.STATE_COMPLETED -> {
        when {
            // Passing false marks a completion as just happened rather than settled.
            forceCompleteState -> {
                RaiDownloadState.COMPLETED
            }
            else -> {
                RaiDownloadState.JUST_COMPLETED
            }
        }
    }
    Download.STATE_FAILED -> RaiDownloadState.FAILED
    Download.STATE_REMOVING -> RaiDownloadState.REMOVING
    Download.STATE_RESTARTING -> RaiDownloadState.RESTARTING
    else -> RaiDownloadState.QUEUED
}

/**
 * Returns -1 when the current user has no saved position. Otherwise the result is truncated: 45 of
 * 90 seconds gives 50.
 */
internal fun RaiDownloadItem.getSeekInPerc(): Int = when (val userPlayTime = userSeekInSec[user]) {
    null -> -1
    else -> {
        ((userPlayTime.toFloat() / durationPlayerInSec) * 100).toInt()
    }
}

fun ByteArray.toRaiDownloadItem(): RaiDownloadItem? {
    return try {
        Gson().fromJson(Util.fromUtf8Bytes(this), RaiDownloadItem::class.java)
    } catch (e: Exception) {
        null
    }
}

private fun String.convertToDate(dateFormat: String): Date? {
    var date: Date?
    return try {
        // Parsing uses the device's default locale; on failure the stack trace is printed and null
        // returned.
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        date = sdf.parse(this)
        date
    } catch (ex: Exception) {
        ex.printStackTrace()
        null
    }
}

fun String.getDrmLicenseQueryParams(): HashMap<String, String> {
    val queryParams = HashMap<String, String>()
    if (this.isBlank()) return queryParams
    val uri = Uri.parse(this)
    for (key in uri.queryParameterNames) {
        // getQueryParameter returns the first value for a repeated key, and keys with no value are
        // skipped.
        val value = uri.getQueryParameter(key)
        value?.let {
            queryParams[key] = it
        }
    }
    return queryParams
}
