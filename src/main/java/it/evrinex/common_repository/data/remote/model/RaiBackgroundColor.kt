/*
 * Wraps a colour given as text under the JSON hex key.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class RaiBackgroundColor(
    @SerializedName("hex") val hex: String
)
