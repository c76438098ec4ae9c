/*
 * Describes one special configuration entry read from JSON. Name, type and sub_type have no
 * default, while path_id, menu_type and image do.
 */
package it.evrinex.common_repository.data.remote.model

import com.google.gson.annotations.SerializedName

data class SpecialConfigurationItemResponseData(
    @SerializedName("path_id") val pathId: String = "",
    @SerializedName("name") val name: String,
    @SerializedName("menu_type") val menuType: String? = "",
    @SerializedName("image") val image: String? = "",
    @SerializedName("type") val type: String,
    @SerializedName("sub_type") val subType: String
)
