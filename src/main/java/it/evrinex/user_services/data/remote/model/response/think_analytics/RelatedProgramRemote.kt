/*
 * Holds one related program parsed from JSON by Gson, where @SerializedName maps keys such as
 * "anno" and "nomeGenere" onto English property names.
 */
package it.evrinex.user_services.data.remote.model.response.think_analytics

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Images

/**
 * Every property is nullable, so a missing key leaves it null; year and season count stay strings.
 */
data class RelatedProgramRemote(
    @SerializedName(value = "ID")
    val id: String?,
    @SerializedName(value = "anno")
    val year: String?,
    val images: Images?,
    @SerializedName(value = "info_url")
    val infoUrl: String?,
    val layout: String?,
    val name: String?,
    @SerializedName(value = "nomeGenere")
    val genreName: String?,
    @SerializedName(value = "nomeTipologia")
    val typologyName: String?,
    @SerializedName(value = "numeroStagioni")
    val seasonNumber: String?,
    @SerializedName(value = "pathID")
    val pathId: String?,
    val progId: String?,
    val subtitle: String?,
    val trackId: String?,
    val weblink: String?
)
