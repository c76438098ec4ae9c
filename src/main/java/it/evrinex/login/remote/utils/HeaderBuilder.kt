/*
 * Builds header maps for the calls in LoginService's @HeaderMap parameters.
 */
package it.evrinex.login.remote.utils

import android.os.Build
import java.util.HashMap

object HeaderBuilder {
    private const val DOMAIN_API_KEY: String = "domainApiKey"
    private const val X_AUTH_TOKEN_KEY: String = "X-Auth-Token"

    fun getHeadersVersion(): HashMap<String, String?> {
        val mapHeaders = HashMap<String, String?>()
        // SDK_INT fills the "os" part and Build.VERSION.RELEASE fills the "app" part.
        mapHeaders["APP_VERSION"] = "Android  (os: " + Build.VERSION.SDK_INT + ", app: " + Build.VERSION.RELEASE + ")"

        return mapHeaders
    }

    fun getAuthHeaders(xAuthToken : String? = null, domainApiKey : String? = null): HashMap<String, String?> {
        val mapHeaders = HashMap<String, String?>()
        // Null or empty values are skipped, so getAuthHeaders() with no arguments returns an empty
        // map.
        if (xAuthToken.isNullOrEmpty().not()) mapHeaders[X_AUTH_TOKEN_KEY] = xAuthToken
        if (domainApiKey.isNullOrEmpty().not()) mapHeaders[DOMAIN_API_KEY] = domainApiKey

        return mapHeaders
    }
}
