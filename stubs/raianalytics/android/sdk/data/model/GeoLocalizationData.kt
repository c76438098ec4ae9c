/* Part of the stand-in for the "raianalytics" SDK (see RaiAnalytics.kt). */
package raianalytics.android.sdk.data.model

data class GeoLocalizationData(
    val country: String,
    val region: String,
    val city: String,
    val latitude: String,
    val longitude: String
)
