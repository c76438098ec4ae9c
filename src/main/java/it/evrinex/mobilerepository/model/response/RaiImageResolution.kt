/*
 * Gson maps a JSON object of image variants into nullable string fields. Each key combines a size
 * prefix (small, medium, large, xlarge, nonretina), an orientation and an optional _cell suffix.
 */
package it.evrinex.mobilerepository.model.response

import com.google.gson.annotations.SerializedName

/**
 * A key missing from the JSON leaves its field null, so callers must check each value before use.
 * Only xlarge_landscape exists for the xlarge size, with no portrait or cell variant, so code
 * choosing a variant by size and orientation cannot count on every combination.
 */
data class RaiImageResolution(
    @SerializedName("large_landscape")
    val largeLandscape: String?,
    @SerializedName("large_landscape_cell")
    val largeLandscapeCell: String?,
    @SerializedName("large_portrait")
    val largePortrait: String?,
    @SerializedName("large_portrait_cell")
    val largePortraitCell: String?,
    @SerializedName("medium_landscape")
    val mediumLandscape: String?,
    @SerializedName("medium_landscape_cell")
    val mediumLandscapeCell: String?,
    @SerializedName("medium_portrait")
    val mediumPortrait: String?,
    @SerializedName("medium_portrait_cell")
    val mediumPortraitCell: String?,
    @SerializedName("nonretina_landscape")
    val nonretinaLandscape: String?,
    @SerializedName("nonretina_landscape_cell")
    val nonretinaLandscapeCell: String?,
    @SerializedName("nonretina_portrait")
    val nonretinaPortrait: String?,
    @SerializedName("nonretina_portrait_cell")
    val nonretinaPortraitCell: String?,
    @SerializedName("small_landscape")
    val smallLandscape: String?,
    @SerializedName("small_landscape_cell")
    val smallLandscapeCell: String?,
    @SerializedName("small_portrait")
    val smallPortrait: String?,
    @SerializedName("small_portrait_cell")
    val smallPortraitCell: String?,
    @SerializedName("xlarge_landscape")
    val xlargeLandscape: String?
)
