package it.evrinex.ui.home.entity

import it.evrinex.apiclient.ContentLoginPolicy

/**
 * The hero at the top of the home page: the program it presents, what its play button starts
 * ([playType], [playPathId], [playInfo]) and its second launch.
 */
data class HomeHeroEntity(
    val id: String,
    val programPathId: String?,
    val type: String,
    val subType: String,
    val playType: String,
    val playPathId: String,
    val imgLandscape: String,
    val imgPortrait: String,
    val imgSquare: String,
    val playInfo: String,
    val name: String,
    val label: String,
    val subtitle_1: String,
    val subtitle_2: String,
    val subtitle_3: String,
    val targetAge: String,
    val hasSubtitles: Boolean,
    val availabilities: Int,
    val description: String,
    var isFavorite: Boolean?,
    val loginRequired: ContentLoginPolicy,
    val heroType: String,
    val percVision: Int,
    val keepWatching: Boolean = false,
    val pathId2: String? = null,
    val subType2: String? = null,
    val launch2Label: String? = null,
    val specialPathId: String? = null
)
