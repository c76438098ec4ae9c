package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * [VODOLDRemote] is the remote OLD model class for the VOD type
 * VOD -> Video On Demand
 *
 * @param console: Boolean? , is a console available
 * @param mhp: Boolean? , is a Digital tv set device available
 * @param smartTv: Boolean? , is a Smart tv set device available
 * @param smartphone: Boolean? , is a smartphone available
 * @param tablet: Boolean? , is a tablet available
 * @param web: Boolean? , is web available
 */
data class VODOLDRemote(
    @SerializedName("Console")
    val console: Boolean?,
    @SerializedName("MHP")
    val mhp: Boolean?,
    @SerializedName("Smart Tv")
    val smartTv: Boolean?,
    @SerializedName("Smartphone")
    val smartphone: Boolean?,
    @SerializedName("Tablet")
    val tablet: Boolean?,
    @SerializedName("Web")
    val web: Boolean?
)
