package it.evrinex.commonui.model

/** A card of a row: what it shows (name, subtitle, image) and what it opens (its item's type and page). */
class SliderItem {
    var rowTitle: String = ""
    var rowType: String = ""
    var rowPathId: String = ""
    var name: String = ""
    var subtitle: String = ""
    var imgDefault: String = ""
    var pathId: String = ""
    var itemType: String = ""
    var itemSubType: String = ""
    var loginRequired: Boolean = false
}
