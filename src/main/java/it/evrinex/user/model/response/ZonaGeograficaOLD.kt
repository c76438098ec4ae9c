/*
 * Gson-mapped nullable geographic-zone flags.
 */
package it.evrinex.user.model.response

import com.google.gson.annotations.SerializedName

data class ZonaGeograficaOLD(
    @SerializedName(value = "Fuori dallEuropa", alternate = ["Fuori dall'Europa"])
    val fuoriDallEuropa: Boolean?,
    @SerializedName(value = "Fuori dallItalia", alternate = ["Fuori dall'Italia"])
    val fuoriDallItalia: Boolean?
)
