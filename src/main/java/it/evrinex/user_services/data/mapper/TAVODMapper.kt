/*
 * Maps TA VOD entities to domain models under the same rules as the series mapper. Links and
 * images are made relative to the given base URLs, names and subtitles are decoded, and a geo
 * protection flag is computed for each item. The block mapper also carries over sectionId, type
 * and typeIn.
 */
package it.evrinex.user_services.data.mapper

import it.evrinex.apiclient.showItemByLocation
import it.evrinex.apiclient.model.response.getImgLandscape
import it.evrinex.apiclient.model.response.getImgPortraitLogoOR43
import it.evrinex.apiclient.model.response.getImgSquare
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.apiclient.unescapeHtmlAndDecodeUTF8
import it.evrinex.user_services.data.model.think_analytics.TAVODEntity
import it.evrinex.user_services.data.model.think_analytics.TAVODItemEntity
import it.evrinex.user_services.domain.model.think_analytics.TAVOD
import it.evrinex.user_services.domain.model.think_analytics.TAVODItem

/**
 * Each item gets the same base URLs and location arguments, and item order is kept; blockLabel,
 * fallback and the section fields are copied unchanged.
 */
fun TAVODEntity.mapToModel(
    baseUrl: String,
    baseUrlDoubleSlash: String,
    geoActive: Boolean,
    userInItaly: Boolean
) = TAVOD(
    blockLabel = blockLabel,
    fallback = fallback,
    items = items.map { it.mapToModel(
        baseUrl = baseUrl,
        baseUrlDoubleSlash = baseUrlDoubleSlash,
        geoActive = geoActive,
        userInItaly = userInItaly
    ) },
    sectionId = sectionId,
    type = type,
    typeIn = typeIn
)

/**
 * The three link fields and the selected landscape, portrait and square images are passed through
 * relativizeUrl. A null images object, or a getter returning null, leaves that image as an empty
 * string. Text fields are unescaped and decoded, and everything else is copied.
 * isGeoProtectionActive is the inverse of showItemByLocation for this rightsManagement, geo flag
 * and user location.
 */
fun TAVODItemEntity.mapToModel(
    baseUrl: String,
    baseUrlDoubleSlash: String,
    geoActive: Boolean,
    userInItaly: Boolean
) = TAVODItem(
    id = id,
    year = year,
    images = images,
    infoUrl = infoUrl.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    layout = layout,
    name = name.unescapeHtmlAndDecodeUTF8(),
    genreName = genreName,
    seasonNumber = seasonNumber,
    pathId = pathId.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    progId = progId,
    subtitle = subtitle.unescapeHtmlAndDecodeUTF8(),
    trackId = trackId,
    weblink = weblink.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash),
    imgLandscape = this.images?.getImgLandscape()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    imgPortrait = this.images?.getImgPortraitLogoOR43()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    imgSquare = this.images?.getImgSquare()?.relativizeUrl(baseUrl = baseUrl, baseUrlDoubleSlash = baseUrlDoubleSlash) ?: "",
    isGeoProtectionActive = !showItemByLocation(
        rightsManagement = rightsManagement,
        geoBlockingActive = geoActive,
        isUserInItaly = userInItaly
    ),
    totalTime = totalTime
)
