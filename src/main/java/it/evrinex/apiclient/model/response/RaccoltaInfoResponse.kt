/*
 * Holds one JSON response that describes a programme or collection, with its credits, genres,
 * images, actions, rights and ad settings, as Gson reads it through the @SerializedName keys. Some
 * Kotlin names differ from their JSON keys: "presenter" is read into conductor and "actions" into
 * buttonActions. Most values stay as raw strings (year, seasons_number, rating, onair_date), so
 * callers must parse them. The nested types Social, Typology, Genre, Images, Dfp and the others
 * are read from the same JSON object.
 */
package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

import it.evrinex.apiclient.model.entities.DetailItem

/**
 * Every property is nullable because Gson fills fields by reflection, so a key that is missing
 * from the JSON leaves its property null. The details and actions lists may also contain null
 * elements. The generated equals, hashCode and copy cover all constructor properties, including
 * the private adv.
 */
data class RaccoltaInfoResponse (

    @SerializedName("id") val id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("channel") val channel: String?,
    @SerializedName("editor") val editor: String?,
    @SerializedName("social") val social: Social?,
    @SerializedName("layout") val layout: String?,
    @SerializedName("onair_date") val onAirDate: String?,
    @SerializedName("subtitle") val subtitle: String?,

    @SerializedName("website") val website: String?,
    @SerializedName("year") val year: String?,
    @SerializedName("direction") val direction: String?,
    @SerializedName("production") val production: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("actors") val actors: String?,
    @SerializedName("presenter") val conductor: String?,
    @SerializedName("seasons_number") val seasonsNumber: String?,

    @SerializedName("rating") val rating: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("vanity") val vanity: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("weblink") val weblink: String?,
    @SerializedName("info_url") val infoUrl: String?,
    @SerializedName("path_id") val pathId: String?,
    @SerializedName("source") val source: String?,
    @SerializedName("typology") val typology: String?,
    @SerializedName("typologies") val typologies: List<Typology>?,
    @SerializedName("genres") val genres: List<Genre>?,
    @SerializedName("subgenres") val subGenres: List<SubGenre>?,
    @SerializedName("related") val related: String?,
    @SerializedName("az") val az: Boolean?,
    @SerializedName("play_service_inverted") val playServiceInverted: Boolean?,
    @SerializedName("details") val details: List<DetailItem?>?,

    @SerializedName("actions") val buttonActions : List<ButtonActionsResponseData?>?,

    @SerializedName("images") val images: Images?,
    @SerializedName("program_category") val programCategory: ProgramCategory?,
    @SerializedName("rights_management") val rightsManagement: RightsManagement?,
    @SerializedName("fmt") val fmt: String?,
    @SerializedName("keyw") val keyw: String?,
    @SerializedName("banner300x250") val banner300x250: String?,

    @SerializedName("bannerUnicoLoc") val bannerUnicoLoc: String?,
    @SerializedName("dfp") val dfp: Dfp?,
    @SerializedName("adv") private val adv: Boolean?,
    @SerializedName("noroll") val noroll: Boolean?,
    @SerializedName("nofloorad") val nofloorad: Boolean?
) {
    // The deserialized adv value is kept for equality, but always reported as false
    fun getAdv(): Boolean? = false
}
