/*
 * Holds string labels for menu item and page type or subtype values; a match needs the exact
 * spelling, case and spaces.
 */
package it.evrinex.specialmobile.utils

object SpecialSectionsTypes {

    const val DRADELIX_MENU_ITEM_TIPOLOGIA = "Tipologia"
    const val DRADELIX_MENU_ITEM_CATALOGO = "Catalogo"
    const val DRADELIX_MENU_ITEM_TYPE = "DradeLix Menu Item"

    //speciali
    const val DRADELIX_V2_SPECIALE_PAGE_SUBTYPE = "DradeLix Speciale Page"
    /**
     * The six subtype strings all differ, so a value matches at most one of them.
     */
    const val DRADELIX_V2_PECIALE_CALENDARIO_PAGE_SUBTYPE = "DradeLix Speciale Calendario Page"
    const val DRADELIX_V2_SPECIALE_RISULTATI_PAGE_SUBTYPE = "DradeLix Speciale Partite Page"
    const val DRADELIX_V2_SPECIALE_STATISTICHE_PAGE_SUBTYPE = "DradeLix Speciale Generic Page"
    const val DRADELIX_V2_SPECIALE_SQUADRE_PAGE_SUBTYPE = "DradeLix Speciale Squadre Page"
    const val DRADELIX_V2_SPECIALE_TIPOLOGIA_PAGE_SUBTYPE = "DradeLix Speciale Video Page"

}
