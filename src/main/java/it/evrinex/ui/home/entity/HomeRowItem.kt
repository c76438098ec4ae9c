/*
 * Models home-screen entries as two kinds: a single content entry with its ids, images, texts and
 * play data, and a row bundling titles, block and header ids, a layout type and its strip items.
 */
package it.evrinex.ui.home.entity

import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.ui.common.RowItemLayoutType
import java.util.ArrayList

/**
 * Sealed, so a when over these cases needs no else branch.
 */
sealed class HomeRowItem {
    /**
     * Its var fields take part in the generated equals and hashCode, so changing one changes
     * equality and breaks lookups of an entity already stored in a hash set or map.
     */
    data class SidekickEntity(
        val id: String,
        val programPathId: String?,
        val type: String,
        val subType: String,
        val playType: String,
        // var so that it can be updated after creation
        var playPathId: String,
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
        val hasSubtiltes: Boolean,
        val availabilities: Int,
        val description: String,
        // the isFavorite field can be changed from outside this class.
        var isFavorite: Boolean?,
        val contentLoginPolicy: ContentLoginPolicy,
        val caldalinHeroType: String,
        val userProgressPerc: Int,
        val keepWatching: Boolean? = false,

        var subtype2: String,
        var pathId2: String,
        val weblink2: String,
        var launch2Label: String,

        val specialUrl: String,
        var specialPathId: String,
        val specialName: String
    ) : HomeRowItem()

    /**
     * The generated copy() is shallow, so copies share the same mutable homeStripItem list.
     */
    data class HomeRow(
        val rowTitle: String,
        val rowSubtitle: String,
        val blockType: String,
        val blockPathId: String?,
        val headerPathId: String?,
        val headerType: String?,
        val layoutType: RowItemLayoutType,
        val homeStripItem: ArrayList<HomeItemEntity>
    ) : HomeRowItem()
}
