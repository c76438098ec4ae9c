/*
 * Holds one series entry parsed by Gson, mostly keeping the JSON key names as property names.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * The id accepts either "ID" or "id" through the alternate name; totalTime is the only numeric
 * field, and every field except images and rights is a string.
 */
data class TASeriesItemResponse(
    @SerializedName(value = "ID", alternate = ["id"]) val id: String?,
    val anno: String?,
    val images: Images?,
    @SerializedName(value = "info_url")
    val infoUrl: String?,
    val layout: String?,
    val name: String?,
    val nomeGenere: String?,
    val nomeTipologia: String?,
    val numeroStagioni: String?,
    val pathID: String?,
    val progId: String?,
    val subtitle: String?,
    val trackId: String?,
    val weblink: String?,
    @SerializedName(value = "rights_management")
    val rightsManagement: RightsManagement?,
    val totalTime: Long?
)
