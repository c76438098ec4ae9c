package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * [ZonaGeograficaOLDRemote] is the remote OLD model class for the geographic region
 *
 * @param fuoriDallEuropa: Boolean? , Out of Europe available
 * @param fuoriDallItalia: Boolean? , out of Italia available
 */
data class ZonaGeograficaOLDRemote(
    @SerializedName(value = "Fuori dallEuropa", alternate = ["Fuori dall'Europa"])
    val fuoriDallEuropa: Boolean?,
    @SerializedName(value = "Fuori dallItalia", alternate = ["Fuori dall'Italia"])
    val fuoriDallItalia: Boolean?
)
