/*
 * Gson fills nullable dismiss time, title and message fields for one tooltip.
 */
package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName

/**
 * message accepts diretteMessage or the alternate key guidaTvMessage; if both appear, Gson keeps
 * whichever it reads last.
 */
data class DradeLixTooltipInfo (
    @SerializedName("dismissMillis")
    val dismissMillis: Long?,
    @SerializedName("diretteTitleMessage")
    val title: String?,
    @SerializedName(value = "diretteMessage", alternate = ["guidaTvMessage"])
    val message: String?
    )
