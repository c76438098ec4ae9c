/*
 * Builds a map from a possibly null TrackInfo, with integer keys and string values. Key 1 is
 * always set, from the tv flag. Other keys are set only when their source is non-empty, and some
 * values are lowercased with the default locale. For example, a null receiver with tv false gives
 * only {1="aggregato.mobile"}.
 */
package it.evrinex.services.utils.extensions

import android.annotation.SuppressLint
import it.evrinex.analytics.TrackInfo
import java.util.Locale

@SuppressLint("DefaultLocale")
fun TrackInfo?.buildPageCategoriesMapper(tv: Boolean): Map<Int, String> {
    val map = hashMapOf<Int, String>()
    map[1] = "aggregato." + if (tv) "smarttv" else "mobile"
    if (!this?.domain.isNullOrEmpty()) {
        map[2] = this?.domain.orEmpty()
    }
    if (!this?.typology.isNullOrEmpty()) {
        map[3] = this?.typology.orEmpty()
    }
    // The same lowercased programTitle is stored under both 4 and 8.
    if (!this?.programTitle?.takeIf { it.isNotEmpty() }.isNullOrEmpty()) {
        map[4] = this?.programTitle.orEmpty().lowercase(Locale.getDefault())
        map[8] = this?.programTitle.orEmpty().lowercase(Locale.getDefault())
    }
    if (!this?.programTypology?.takeIf { it.isNotEmpty() }.isNullOrEmpty()) {
        map[5] = this?.programTypology.orEmpty().lowercase(Locale.getDefault())
    }
    // Content fills key 5 only when programTypology gave nothing.
    if (map[5].isNullOrEmpty() && !this?.content?.takeIf { it.isNotEmpty() }.isNullOrEmpty()) {
        map[5] = this?.content.orEmpty().lowercase(Locale.getDefault())
    }
    if (!this?.section.isNullOrEmpty()) {
        map[9] = this?.section.orEmpty().lowercase(Locale.getDefault())
    }
    if (!this?.subSection.isNullOrEmpty()) {
        map[10] = this?.subSection.orEmpty()
    }
    // The first non-empty genre wins, and programGenres is used only if all genres are empty. Key
    // 12 works the same way, with subGenres and then programSubGenres.
    this?.genres?.forEach {
        if (map[11].isNullOrEmpty() && !it.isNullOrEmpty()) {
            map[11] = it.orEmpty()
        }
    }
    if (map[11].isNullOrEmpty()) {
        this?.programGenres?.forEach {
            if (map[11].isNullOrEmpty() && !it.isNullOrEmpty()) {
                map[11] = it.orEmpty()
            }
        }
    }
    this?.subGenres?.forEach {
        if (map[12].isNullOrEmpty() && !it.isNullOrEmpty()) {
            map[12] = it.orEmpty()
        }
    }
    if (map[12].isNullOrEmpty()) {
        this?.programSubGenres?.forEach {
            if (map[12].isNullOrEmpty() && !it.isNullOrEmpty()) {
                map[12] = it.orEmpty()
            }
        }
    }
    if (!this?.year.isNullOrEmpty()) {
        map[13] = this?.year.orEmpty()
    }
    if (!this?.edition.isNullOrEmpty()) {
        map[14] = this?.edition.orEmpty()
    }
    return map
}
