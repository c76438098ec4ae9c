package it.evrinex.ui.common

import it.evrinex.commonui.utils.DRADELIX_SQUADRA_ITEM
import it.evrinex.commonui.utils.RAI_PLAY_SLIDER_SLIM_GENERI_BLOCK
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_CALENDAR_PARTITA_ITEM
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_CALENDAR_PARTITA_RISULTATO_ITEM
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_COLLECTION
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_GENRE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_LANCIO
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_VOD
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_PROGRAM

/** The card a row's items are drawn with. */
enum class RowItemLayoutType {
    PORTRAIT,
    LANDSCAPE,
    GENERI
}

/** The item types a card can open. */
private val LAUNCH_TYPES = setOf(
    RAI_TYPE_ITEM_PROGRAM, RAI_TYPE_ITEM_MEDIA_VIDEO_VOD, RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE,
    RAI_TYPE_ITEM_COLLECTION, RAI_TYPE_ITEM_GENRE, RAI_TYPE_ITEM_CALENDAR_PARTITA_ITEM,
    RAI_TYPE_ITEM_CALENDAR_PARTITA_RISULTATO_ITEM, DRADELIX_SQUADRA_ITEM
)

/**
 * The card of a block: genres have their own; otherwise the block's mode ("portrait"
 * or "landscape") decides, and without one a programs section is portrait.
 */
fun getRowItemLayoutType(type: String?, section: String?, mode: String?): RowItemLayoutType = when {
    type == RAI_PLAY_SLIDER_SLIM_GENERI_BLOCK -> RowItemLayoutType.GENERI
    mode.equals("portrait", true) -> RowItemLayoutType.PORTRAIT
    mode.isNullOrBlank() && section.equals("programmi", true) -> RowItemLayoutType.PORTRAIT
    else -> RowItemLayoutType.LANDSCAPE
}

/**
 * The item type a card opens: a launch item or one with no type (a favourite) opens what its subType
 * names, any other item its own type; null when that is no type a card can open.
 */
fun checkItemLancioType(itemType: String?, subType: String?): String? {
    val type = if (itemType == RAI_TYPE_ITEM_LANCIO || itemType.isNullOrEmpty()) subType else itemType
    return type?.takeIf { it in LAUNCH_TYPES }
}
