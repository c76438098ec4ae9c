package it.evrinex.apiclient.model.entities

import com.google.gson.annotations.SerializedName

/** One detail of a content's card: an icon or a label (e.g. its rating), with the kind shown before it. */
data class DetailItem(
    val type: String?,
    @SerializedName("prev_type") val prevType: String?,
    val label: String?
)
