/*
 * Gson-mapped video card list where the count is read from JSON key totale.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class VideoItems(
    val cards: List<Card>?,
    @SerializedName("totale") val total: Int?)
