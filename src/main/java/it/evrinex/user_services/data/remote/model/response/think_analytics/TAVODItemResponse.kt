/*
 * Holds one item of a response block as read from JSON by Gson; every property is nullable, so a
 * key missing from the payload leaves its property null.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * The id is read from key "ID" or the alternate "id"; pathId, infoUrl and rightsManagement come
 * from "pathID", "info_url" and "rights_management", and the other properties match their own
 * names.
 */
data class TAVODItemResponse(
    val anno: String?,
    val progId: String?,
    @SerializedName(value = "ID", alternate = ["id"]) val id: String?,
    val images: Images?,
    val name: String?,
    val nomeGenere: String?,
    val numeroStagioni: String?,
    @SerializedName("pathID") val pathId: String?,
    @SerializedName("info_url") val infoUrl: String?,
    val subtitle: String?,
    val trackId: String?,
    val weblink: String?,
    val layout: String?,
    @SerializedName("rights_management") val rightsManagement: RightsManagement?,
    val totalTime: Long?
)
