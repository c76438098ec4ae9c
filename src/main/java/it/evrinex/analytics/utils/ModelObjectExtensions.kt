/*
 * Flattens a TrackInfo, which may be null, into numbered category maps for page tracking. A field
 * is copied only when it is non-empty, so missing data leaves its key out rather than storing a
 * blank. A null receiver yields only the fixed platform entry.
 */
package it.evrinex.analytics.utils

import it.evrinex.analytics.TrackInfo

import java.util.HashMap
import java.util.Locale

fun TrackInfo?.buildPageCategoriesMapper(tv: Boolean): Map<Int, String> {
    val map = HashMap<Int, String>()
    // Key 1 is always present, for example "aggregato.smarttv" when tv is true.
    map[1] = "aggregato.${if(tv) "smarttv" else "mobile"}"
    this?.domain?.let { if (it.isNotEmpty()) map[2] = it }
    this?.typology?.let { if (it.isNotEmpty()) map[3] = it }
    this?.programTitle?.let {
        if (it.isNotEmpty()) {
            map[4] = it.lowercase(Locale.getDefault())
            // Keys 4 and 8 both get the lowercased program title.
            map[8] = it.lowercase(Locale.getDefault())
        }
    }
    this?.programTypology?.let { if (it.isNotEmpty()) map[5] = it.lowercase(Locale.getDefault()) }

    // content fills key 5 only when programTypology left it absent or empty.
    if (map[5].isNullOrEmpty())
        this?.content?.let { if (it.isNotEmpty()) map[5] = it.lowercase(Locale.getDefault()) }

    this?.section?.let { if (it.isNotEmpty()) map[9] = it.lowercase(Locale.getDefault()) }
    this?.subSection?.let { if (it.isNotEmpty()) map[10] = it }
    // Key 11 takes the first non-empty genre, so [null, "", "drama"] gives "drama". programGenres
    // is read only if genres supplied none. Key 12 follows the same rule with subGenres and
    // programSubGenres.
    this?.genres?.forEach { if (map[11].isNullOrEmpty()) if (!it.isNullOrEmpty()) map[11] = it }
    if (map[11].isNullOrEmpty())
        this?.programGenres?.forEach { if (map[11].isNullOrEmpty()) if (!it.isNullOrEmpty()) map[11] = it }
    this?.subGenres?.forEach { if (map[12].isNullOrEmpty()) if (!it.isNullOrEmpty()) map[12] = it }
    if (map[12].isNullOrEmpty())
        this?.programSubGenres?.forEach { if (map[12].isNullOrEmpty()) if (!it.isNullOrEmpty()) map[12] = it }
    this?.year?.let { if (it.isNotEmpty()) map[13] = it }
    this?.edition?.let { if (it.isNotEmpty()) map[14] = it }
    return map
}

fun TrackInfo?.buildSpecialPageCategoriesMapper(tv: Boolean = false): Map<Int, String> {
    val map = HashMap<Int, String>()
    // Unlike the mapper above, this one stores values without lowercasing them. Key 9 is always
    // set from tv.
    this?.id?.let { if (it.isNotEmpty()) map[1] = it }
    this?.title?.let { if (it.isNotEmpty()) map[2] = it }
    this?.section?.let { if (it.isNotEmpty()) map[3] = it }
    this?.content?.let { if (it.isNotEmpty()) map[4] = it }
    this?.editor?.let { if (it.isNotEmpty()) map[5] = it }
    this?.domain?.let { if (it.isNotEmpty()) map[6] = it }
    this?.createDate?.let { if (it.isNotEmpty()) map[7] = it }
    this?.year?.let { if (it.isNotEmpty()) map[8] = it }
    map[9] = "android ${if (tv) "tv" else "mobile"}"
    return map
}
