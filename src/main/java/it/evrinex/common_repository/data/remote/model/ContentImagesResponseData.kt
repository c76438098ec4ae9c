/*
 * Gson maps a JSON object of image strings onto this class. Each property is bound by
 * @SerializedName to its JSON key, so Kotlin names like portraitLogo still read keys such as
 * portrait_logo.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which Gson
 * uses. A key missing from the JSON therefore keeps "", while an explicit JSON null sets null.
 * Readers must handle both values.
 */
data class ContentImagesResponseData(
    @SerializedName("landscape") val landscape: String? = "",
    @SerializedName("portrait") val portrait: String? = "",
    @SerializedName("square") val square: String? = "",
    @SerializedName("landscape43") val landscape43: String? = "",
    @SerializedName("portrait43") val portrait43: String? = "",
    @SerializedName("portrait_logo") val portraitLogo: String? = "",
    @SerializedName("landscape_logo") val landscapeLogo: String? = "",
    @SerializedName("marketing_small") val marketingSmall: String? = "",
    @SerializedName("marketing_medium") val marketingMedium: String? = "",
    @SerializedName("marketing_large") val marketingLarge: String? = "",
    @SerializedName("marketing_tv") val marketingTv: String? = "",
    @SerializedName("flag_image") val flagImage: String? = "",
    @SerializedName("immaginePartita") val immaginePartita: String? = "",
    @SerializedName("immaginePartitaDiretta") val immaginePartitaDiretta: String? = ""
)
