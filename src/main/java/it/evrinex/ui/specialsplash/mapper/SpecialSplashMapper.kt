/*
 * Takes the first content of the first content group, with image, logo and pathId passed through
 * relativizeUrl; null is returned when either list is null or empty.
 */
package it.evrinex.ui.specialsplash.mapper

import it.evrinex.apiclient.model.response.SpecialSplashResponse
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.ui.specialsplash.uimodel.SpecialSplashEntity

/** The special splash's first content, with its addresses made absolute; null without one. */
fun SpecialSplashResponse.transform(baseUrl: String?, baseUrlDoubleSlash: String?): SpecialSplashEntity? =
    contents?.firstOrNull()?.contents?.firstOrNull()?.let {
        // Missing fields become empty strings.
        SpecialSplashEntity(
            it.title.orEmpty(),
            it.description.orEmpty(),
            it.image?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
            it.logo?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty(),
            it.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash).orEmpty()
        )
    }
