/*
 * Groups four nullable rights sections, each parsed into its own nested model.
 */
package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * diretta and offline have no annotation, so their JSON keys equal the property names.
 */
data class DirittiOLDRemote(
    @SerializedName("VOD")
    val vod: VODOLDRemote?,
    @SerializedName("Zona Geografica")
    val zonaGeografica: ZonaGeograficaOLDRemote?,
    val diretta: DirettaOLDRemote?,
    val offline: OfflineOLDRemote?
)
