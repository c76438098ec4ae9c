package it.evrinex.user_services.presentation

/**
 * Only dradeLixBaseUrl is a var; changing it alters equals and hashCode, breaking lookups in
 * hash-based collections.
 */
data class DradeLixServicesConf(
    val playItem: String,
    val seeks: String,
    val seeksLite: String,
    val seeksByProgram: String,
    val seeksLiteByProgram: String,
    val seekById: String,
    val seekLiteById: String,
    val favourite: String,
    val favouriteById: String,
    val keepWatching: String,
    val isTrialExpired: String,
    var dradeLixBaseUrl: String,
    val dradeLixDomainApiKey: String,
    val registerAndroidDeviceToken: String,
    val registerIosDeviceToken: String,
    val specialConfiguration: String,
    val specialStatistics: String
)
