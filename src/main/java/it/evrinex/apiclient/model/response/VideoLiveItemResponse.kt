/*
 * Holds one live-video item that Gson builds from JSON, mapping snake_case keys through
 * SerializedName; every field is nullable, so a missing key leaves null.
 */
package it.evrinex.apiclient.model.response

import com.google.gson.annotations.SerializedName

/**
 * The parsed adv is private and getAdv ignores it, yet equals, hashCode, toString and copy still
 * use the stored value, so two items differing only in adv are unequal.
 */
data class VideoLiveItemResponse (
    private val adv:Boolean?,
    val channel:String?,
    @SerializedName("path_id") val pathId: String?,
    @SerializedName("date_published") val datePublished: String?,
    val description:String?,
    val dfp:Dfp?,
    val editor: String?,
    @SerializedName("header_bg") val headerBkg: String?,
    @SerializedName("hex_color") val hexColor:String?,
    val id:String?,
    @SerializedName("is_live") val isLive:Boolean?,
    val name:String?,
    @SerializedName("rights_management") val rightsManagement:RightsManagement?,
    @SerializedName("still_frame") val stillFrame:String?,
    @SerializedName("time_published") val timePublished: String?,
    @SerializedName("transparent_icon") val transparentIcon: String?,
    val type:String?,
    val video:Video?,
    val weblink:String?,
    @SerializedName("track_info") val trackInfo: TrackInfoResponse?,
    val noroll:Boolean?
) {
    // Ads are always reported as disabled, whatever the response says.
    fun getAdv(): Boolean? = false
}
