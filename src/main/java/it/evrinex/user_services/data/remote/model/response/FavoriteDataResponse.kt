/*
 * Holds one favorite entry as Gson reads it from JSON, with the seasons number and year kept as
 * strings and the total time as a Long.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

data class FavoriteDataResponse(
    val createdTimestamp: String?,
    val dlpath: String?,
    val images: Images?,
    val name: String?,
    @SerializedName("path_id")
    val pathId: String?,
    @SerializedName("seasons_number")
    val seasonsNumber: String?,
    val uname: String?,
    val weblink: String?,
    val year: String?,
    val layout: String?,
    @SerializedName("info_url")
    val infoUrl: String?,
    @SerializedName("rights_management")
    val rightsManagement: RightsManagement?,
    val totalTime: Long?,
    val type: String?
)
