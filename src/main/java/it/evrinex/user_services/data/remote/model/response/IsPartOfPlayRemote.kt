/*
 * Holds an item that Gson reads from JSON, mapping the keys ID and tipologia onto id and typology,
 * with any of the three left null when absent.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName
import it.evrinex.apiclient.model.response.Typology

data class IsPartOfPlayRemote(
    @SerializedName("ID")
    val id: String?,
    val name: String?,
    @SerializedName("tipologia")
    val typology: List<Typology>?
)
