/*
 * Turns a possibly null TrackInfo into integer-keyed maps of text values for analytics: one of
 * page categories and one of special page categories. A slot is filled only from a non-empty
 * field, so missing or empty fields leave the key out. A null receiver still gets the fixed
 * platform slot (key 1 in the first map, key 9 in the second). Each call builds a new HashMap, and
 * the two functions share no state.
 */
package it.evrinex.analytics

import java.util.Locale

/**
 * Keys 4, 5, 8 and 9 are lowercased with the device default locale, so output can vary by locale.
 * The other values are copied as they are.
 */
fun TrackInfo?.buildPageCategoriesMapper(
    tv: Boolean
): Map<Int, String> {
    val pageCategories = HashMap<Int, String>()

    /*1*/ pageCategories[1] = "aggregato." + if (tv) "smarttv" else "mobile"
    /*2*/ this?.domain?.takeIf { it.isNotEmpty() }?.let { pageCategories[2] = it }
    /*3*/ this?.typology?.takeIf { it.isNotEmpty() }?.let { pageCategories[3] = it }
    /*4, 8*/
    this?.programTitle?.takeIf { it.isNotEmpty() }?.let {
        // The program title goes under both key 4 and key 8, so the two always match.
        pageCategories[4] = it.lowercase(Locale.getDefault())
        pageCategories[8] = it.lowercase(Locale.getDefault())
    }
    /*5*/ this?.programTypology?.takeIf { it.isNotEmpty() }?.let {
        pageCategories[5] = it.lowercase(Locale.getDefault())
    }
    /*5*/ if (pageCategories[5].isNullOrEmpty()) {
        this?.content?.takeIf { it.isNotEmpty() }?.let {
            pageCategories[5] = it.lowercase(Locale.getDefault())
        }
    }
    /*9*/ this?.section?.takeIf { it.isNotEmpty() }?.let {
        pageCategories[9] = it.lowercase(Locale.getDefault())
    }
    /*10*/ this?.subSection?.takeIf { it.isNotEmpty() }?.let {
        pageCategories[10] = it
    }
    /*11*/ run {
        this?.genres
            ?.forEach {
                // Only the first non-null, non-empty genre is kept, because once key 11 is set
                // every later entry is skipped. For example, [null, "", "Drama", "Comedy"] gives
                // "Drama".
                if (pageCategories[11].isNullOrEmpty()) {
                    it?.takeIf { it.isNotEmpty() }?.let {
                        pageCategories[11] = it
                    }
                }
            }
        // programGenres is read only if genres gave nothing, and the same first-non-empty rule
        // applies.
        if (pageCategories[11].isNullOrEmpty()) {
            this?.programGenres
                ?.forEach {
                    if (pageCategories[11].isNullOrEmpty()) {
                        it?.takeIf { it.isNotEmpty() }?.let {
                            pageCategories[11] = it
                        }
                    }
                }
        }
    }
    /*12*/ run {
        // Key 12 follows the same pattern as key 11: the first non-empty subGenres entry, or else
        // the first non-empty programSubGenres entry.
        this?.subGenres
            ?.forEach {
                if (pageCategories[12].isNullOrEmpty()) {
                    it?.takeIf { it.isNotEmpty() }?.let {
                        pageCategories[12] = it
                    }
                }
            }
        if (pageCategories[12].isNullOrEmpty()) {
            this?.programSubGenres
                ?.forEach {
                    if (pageCategories[12].isNullOrEmpty()) {
                        it?.takeIf { it.isNotEmpty() }?.let {
                            pageCategories[12] = it
                        }
                    }
                }
        }
    }
    /*13*/ this?.year?.takeIf { it.isNotEmpty() }?.let {
        pageCategories[13] = it
    }
    /*14*/ this?.edition?.takeIf { it.isNotEmpty() }?.let {
        pageCategories[14] = it
    }

    return pageCategories
}

/**
 * Unlike the page mapper, tv defaults to false here and nothing is lowercased. Key 9 is always
 * set, to "android tv" or "android mobile".
 */
fun TrackInfo?.buildSpecialPageCategoriesMapper(
    tv: Boolean = false
): Map<Int, String> {
    val specialPageCategories = HashMap<Int, String>()

    /*1*/ this?.id?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[1] = it
    }
    /*2*/ this?.title?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[2] = it
    }
    /*3*/ this?.section?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[3] = it
    }
    /*4*/ this?.content?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[4] = it
    }
    /*5*/ this?.editor?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[5] = it
    }
    /*6*/ this?.domain?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[6] = it
    }
    /*7*/ this?.createDate?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[7] = it
    }
    /*8*/ this?.year?.takeIf { it.isNotEmpty() }?.let {
        specialPageCategories[8] = it
    }
    /*9*/ specialPageCategories[9] = "android ${if (tv) "tv" else "mobile"}"

    return specialPageCategories
}
