/*
 * Turns TA series entities into domain models by rewriting link and image fields against the given
 * base URLs, decoding text fields and working out geo protection for each item. The series mapper
 * hands its four arguments unchanged to each item mapper, so the whole block is mapped under one
 * geo setting and one user location.
 */
package it.evrinex.user_services.data.mapper

import it.evrinex.apiclient.showItemByLocation
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgPortraitLogoOR43
import it.evrinex.apiclient.model.response.getImgSquare
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.user_services.data.model.think_analytics.TASeriesEntity
import it.evrinex.user_services.data.model.think_analytics.TASeriesItemEntity
import it.evrinex.user_services.domain.model.think_analytics.TASeries
import it.evrinex.user_services.domain.model.think_analytics.TASeriesItem

/**
 * Copies blockLabel and fallback as they are and maps items in their original order; an empty item
 * list gives a series with no items.
 */
fun TASeriesEntity.mapToModel(
    baseUrl: String,
    baseUrlDoubleSlash: String,
    geoActive: Boolean,
    userInItaly: Boolean
) = TASeries(
    blockLabel = blockLabel, fallback = fallback,
    items = this.items.map { it.mapToModel(
        baseUrl = baseUrl,
        baseUrlDoubleSlash = baseUrlDoubleSlash,
        geoActive = geoActive,
        userInItaly = userInItaly
    ) }
)

/**
 * infoUrl, pathId, weblink and each chosen image go through relativizeUrl with both base URLs,
 * name and subtitle are unescaped and decoded, and the remaining fields, including the raw images
 * object, are copied. An image URL becomes an empty string when images is null or its getter
 * returns null. isGeoProtectionActive negates showItemByLocation, so it is true exactly when that
 * check says not to show the item for this rightsManagement, geo flag and location.
 */
fun TASeriesItemEntity.mapToModel(
    baseUrl: String,
    baseUrlDoubleSlash: String,
    geoActive: Boolean,
    userInItaly: Boolean
) = TASeriesItem(
    id = id, year = year, images = images,
    infoUrl = this.infoUrl.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    layout = layout, name = this.name.unescapeHtmlAndDecodeUTF8(), genreName = genreName,
    typologyName = typologyName, seasonNumber = seasonNumber,
    pathId = this.pathId.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    progId = progId, subtitle = this.subtitle.unescapeHtmlAndDecodeUTF8(),
    trackId = trackId, weblink = this.weblink.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    imgLandscape = this.images?.getImgLandscape()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    imgPortrait = this.images?.getImgPortraitLogoOR43()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    imgSquare = this.images?.getImgSquare()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    isGeoProtectionActive = !showItemByLocation(
        rightsManagement = this.rightsManagement,
        geoBlockingActive = geoActive,
        isUserInItaly = userInItaly
    ),
    totalTime = totalTime
)
