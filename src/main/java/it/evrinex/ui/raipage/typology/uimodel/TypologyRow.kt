package it.evrinex.ui.raipage.typology.uimodel

import it.evrinex.ui.common.RowItemLayoutType

/** A row of a typology's page: its title, cards and how they are drawn, its block and "see all" page. */
data class TypologyRow(
    val name: String,
    val subTitle: String,
    val items: ArrayList<TypologyItem>,
    val layoutType: RowItemLayoutType,
    val type: String,
    val pathId: String?,
    val subTypeId: String?,
    val headerPathId: String?
)
