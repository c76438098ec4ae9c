/*
 * Builds a SliderItem from three sources. The row Content gives the row title, type and path id.
 * The Event, when given, gives the program name, hour, image and progress. The ContentItem gives
 * the logo, colour, ids, channel and weblink. Image URLs are resized and then made relative to the
 * base URLs, and missing strings become empty.
 */
package it.evrinex.specialmobile.utils

import it.evrinex.apiclient.model.response.resize
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.domain.model.Content
import it.evrinex.common_repository.domain.model.ContentItem
import it.evrinex.common_repository.domain.model.Event
import it.evrinex.common_repository.domain.model.calculateCurrentProgress
import it.evrinex.commonui.model.SliderItem

fun ContentItem.toSliderDiretteItem(row: Content, event: Event?, baseUrl: String, baseUrlWithSlashes: String) : SliderItem {
    val sliderItem = SliderItem()

    sliderItem.rowTitle = row.header?.label ?: ""
    sliderItem.rowType = row.type ?: ""
    sliderItem.rowPathId = row.pathId ?: ""

    sliderItem.imgLogo = transparentIcon?.resize()
        ?.relativizeUrl(baseUrl, baseUrlWithSlashes)
        ?: ""

    sliderItem.imgDefault = event?.image
        ?.resize()
        ?.relativizeUrl(baseUrl, baseUrlWithSlashes)
        ?: ""

    // The program name comes first, then the item's own name, then an empty string.
    sliderItem.name = event?.programName ?: this.name ?: ""

    sliderItem.time = event?.hour ?: ""

    // With no event the progress is 0.
    sliderItem.userProgressPerc = event?.calculateCurrentProgress() ?: 0

    sliderItem.color = hexColor
    sliderItem.pathId = pathId ?: ""
    sliderItem.itemType = type ?: ""
    sliderItem.itemSubType = subType ?: ""
    sliderItem.channel = channel

    //check for program changes
    sliderItem.diffItem = (sliderItem.name + sliderItem.time + sliderItem.imgDefault).hashCode()

    sliderItem.weblink = weblink ?: ""

    return sliderItem
}
