package it.evrinex.ui.main.mapper

import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.mobilerepository.model.response.MenuMobileResponse
import it.evrinex.ui.main.uimodel.BottomMainMenu
import it.evrinex.ui.main.uimodel.BottomMenuItem

/**
 * The bottom menu of the menu service's answer: each typed entry becomes a tab opening its first
 * page (made absolute). The support links are the pages of the "other" tab, which it opens itself.
 * Null when there is no tab.
 */
fun MenuMobileResponse.transform(baseUrl: String?, baseUrlDoubleSlash: String?, supportLinks: Map<String, String>?): BottomMainMenu? {
    val items = menuv2.orEmpty().filterNotNull().mapNotNull { item ->
        val type = item.menuType ?: return@mapNotNull null
        val pathId = item.elements?.firstOrNull()?.pathId?.relativizeUrl(baseUrl, baseUrlDoubleSlash)
            ?: supportLinks?.get(type).orEmpty()
        BottomMenuItem(type, item.name ?: type, pathId)
    }
    return if (items.isEmpty()) null else BottomMainMenu(items)
}
