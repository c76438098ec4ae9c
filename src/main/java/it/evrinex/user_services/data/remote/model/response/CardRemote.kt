/*
 * Gson model of one content card, mapping Italian JSON keys such as titolo and durata onto English
 * property names.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.RightsManagement

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null; duration and
 * episode stay strings, and id, having no annotation, matches a key of the same name.
 */
data class CardRemote (
    val id : String?,
    @SerializedName("immagine")
    val image: String?,
    @SerializedName("info_url")
    val infoUrl : String?,
    @SerializedName("path_id")
    val pathId: String?,
    @SerializedName("titolo")
    val title : String?,
    @SerializedName("url")
    val url : String?,
    @SerializedName("durata")
    val duration : String?,
    @SerializedName("episodio")
    val episode : String?,
    @SerializedName("programma")
    val program : String?,
    @SerializedName("sommario")
    val summary : String?,
    @SerializedName("rights_management")
    val rightsManagement: RightsManagement?
)
