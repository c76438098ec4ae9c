/*
 * Builds tracking page URLs and relative links by stripping known host prefixes. It also supplies
 * a random per-install device id kept in SharedPreferences.
 */
package it.evrinex.analytics.caldalin

import android.content.SharedPreferences
import android.util.Log
import kotlin.random.Random

fun getCaldalinPage(caldalinBaseUrl :String, myPath: String?): String{
    // A null myPath yields caldalinBaseUrl followed by a single slash.
    var path = "/"
    myPath?.let {
        path = it.replace(Regex("^(http://www\\.broadcaster.example|http://|www\\.broadcaster.example)"), "")
        path = path.replace(Regex("^(http://www\\.videoportal.example|http://|www\\.videoportal.example)"), "")
            .replace("/dradelix", "")
            .replace("?json", "")
            .replace("/?json", "")
            .replace("/index.html?json", "")
            .replace("/index.html", "")
        path = if(path.startsWith("/"))path.replaceFirst("/", "") else path
    }
    return caldalinBaseUrl + path
}

fun getDeviceId(sharedPreferences: SharedPreferences): String {
    var deviceId = sharedPreferences.getString(SP_KEY_CALDALIN_DEVICE_ID, "")
    // When the value is missing or empty, this builds 42 characters from the 62 letters and digits
    // and saves them with apply, so later calls return the same id.
    if (deviceId.isNullOrEmpty()) {
        val allowedChars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        deviceId = (1..42)
            .map { Random.nextInt(0, allowedChars.size) }
            .map(allowedChars::get)
            .joinToString("")
        sharedPreferences.edit().putString(SP_KEY_CALDALIN_DEVICE_ID, deviceId).apply()
    }
    return deviceId
}

/** return relative url without base url
 */
fun String?.removeBaseUrl(): String {
    // A null receiver returns the empty string.
    var relative = ""
    this?.let {
        relative = it.replace(BASE_URL_DEV_SLASHED, "")
        relative = relative.replace(BASE_URL_TO_REPLACE_SLASHED, "")
        relative = relative.replace(BASE_URL_DEV_2_SLASHED, "")
    }
    Log.i("WASHI", "RELATIVE: "+relative)
    return relative
}
