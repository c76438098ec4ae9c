package it.evrinex.apiclient.model.entities

import com.google.gson.annotations.SerializedName

/**
 * A line of a content's details: its type (label, rating, subtitles, availability), a key/value
 * pair as the services give it, or a label with the type it was shown with before.
 */
data class DetailItem(
    val type: String? = null,
    val key: String? = null,
    val value: String? = null,
    @SerializedName("prev_type") val prevType: String? = null,
    val label: String? = null
)
