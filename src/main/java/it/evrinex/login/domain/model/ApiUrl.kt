package it.evrinex.login.domain.model

/**
 * An address of the user services, taken from the configuration: a base address and a path
 * (fullUrl joins them), with the keys the service asks for.
 */
sealed class ApiUrl(val baseUrl: String, val url: String) {

    val fullUrl: String get() = baseUrl + url

    class UserApiUrl(baseUrl: String, url: String) : ApiUrl(baseUrl, url)

    /** A service that takes the domain's API key. */
    open class UserApiWithKeyUrl(baseUrl: String, url: String, apiKey: String) : ApiUrl(baseUrl, url) {
        val domainKey: String = apiKey
    }

    /** A service that takes the domain's API key and the sign-in service's one ([apiKey]). */
    class UserApiWithKeysUrl(baseUrl: String, url: String, apiKey: String, gigyaKey: String) :
        UserApiWithKeyUrl(baseUrl, url, apiKey) {
        val apiKey: String = gigyaKey
    }

    /** The base addresses of the contents, with the geo check's state. */
    class GenericApiUrl(
        baseUrl: String,
        baseUrlDoubleSlash: String,
        isGeoServiceActive: Boolean,
        isUserInItaly: Boolean
    ) : ApiUrl(baseUrl, "") {
        val baseUrlWithSlashes: String = baseUrlDoubleSlash
        val geoServiceActive: Boolean = isGeoServiceActive
        private val userInItaly = isUserInItaly

        fun isUserInItaly() = userInItaly
    }
}
