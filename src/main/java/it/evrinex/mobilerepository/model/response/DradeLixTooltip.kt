/*
 * Gson maps the JSON keys homeToolTips and diretteToolTips into two nullable tooltip info fields.
 */
package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName

data class DradeLixTooltip(
    @SerializedName("homeToolTips")
    val homeTooltip: DradeLixTooltipInfo?,
    @SerializedName("diretteToolTips")
    val diretteTooltip: DradeLixTooltipInfo?
)
