/*
 * Holds one home-screen row's titles, block type, optional path id, layout type and mutable item
 * list.
 */
package it.evrinex.ui.home.entity

import it.evrinex.ui.common.RowItemLayoutType

data class HomeRow(
    val rowTitle: String,
    val rowSubtitle: String,
    val blockType: String,
    val blockPathId: String?,
    val layoutType: RowItemLayoutType,
    val homeStripItem: ArrayList<HomeItemEntity>
)
