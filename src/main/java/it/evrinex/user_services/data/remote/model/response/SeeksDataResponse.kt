package it.evrinex.user_services.data.remote.model.response

import com.google.gson.annotations.SerializedName

/**
 * [SeeksDataResponse] is the model class for the paged seeks data
 * @param currentPage : Int?, current page
 * @param elementInPage : Int?, number of object per page
 * @param seekList : List<SeekRemote> , list of the resources found
 * @param totalPage : Int?, total number of pages
 */
data class SeeksDataResponse(
    @SerializedName("current_page")
    val currentPage: Int?,
    @SerializedName("element_in_page")
    val elementInPage: Int?,
    @SerializedName("seek_list")
    val seekList: List<SeekRemote>?,
    @SerializedName("total_page")
    val totalPage: Int?
)
