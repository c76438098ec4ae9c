/*
 * Resolves fallback drawable ids for menu types, picks a resized marketing image URL according to
 * the tablet_mode flag, and converts integer sizes to pixels using the system display density.
 */
package it.evrinex.services.utils

import android.content.Context
import android.content.res.Resources
import it.evrinex.R
import it.evrinex.apiclient.model.response.Images
import it.evrinex.apiclient.model.response.resize

/**
 * Builds a drawable name from the menu type and icon state, so Home with active gives
 * ico_home_active; null or unknown types use ico_empty, and getIdentifier returns 0 when no
 * drawable has that name.
 */
fun Resources.menuIconBackup(menuType: String?, menuIconType: MenuIconType, packageName: String) =
    getIdentifier(
        when (menuType) {
            RAI_MENU_TYPE_HOME -> "ico_home_$menuIconType"
            RAI_MENU_TYPE_OTHER -> "ico_altro_$menuIconType"
            RAI_MENU_TYPE_MY_LIST -> "ico_my_list_$menuIconType"
            RAI_MENU_TYPE_SEARCH -> "ico_cerca_$menuIconType"
            RAI_MENU_TYPE_SETTINGS -> "ico_settings_$menuIconType"
            RAI_MENU_TYPE_DOWNLOAD -> "ico_download_$menuIconType"
            RAI_MENU_TYPE_TV_GUIDE -> "ico_canali_$menuIconType"
            RAI_MENU_OTHER_DIVIDER -> "ico_other_$menuIconType"
            RAI_MENU_TYPE_CATALOG -> "ico_catalogo_$menuIconType"
            null -> "ico_empty"
            else -> "ico_empty"
        }, "drawable", packageName
    )

/**
 * Phones try small, then medium, then large; tablets try medium, then large. A size counts only if
 * resize gives a non-null result, and an empty string is returned when none does.
 */
fun Images.getMarketingImage(context: Context): String {
    val isTablet = context.resources.getBoolean(R.bool.tablet_mode)
    var imageUrl: String? = null
    if (isTablet) {
        marketingMedium?.resize()?.also {
            imageUrl = it
        }
    } else {
        marketingSmall?.resize()?.also { return it }
        marketingMedium?.run { imageUrl = this.resize() }
    }
    if (imageUrl == null)
        // The elvis fires only when marketingLarge is null, since run returns Unit otherwise; a
        // null resize result still ends as an empty string below.
        marketingLarge?.run { imageUrl = this.resize() } ?: return ""

    return imageUrl ?: ""
}

/**
 * Multiplies by the system density and truncates, so 10 at density 2.75 gives 27.
 */
fun Int.getPx() = (this * Resources.getSystem().displayMetrics.density).toInt()
