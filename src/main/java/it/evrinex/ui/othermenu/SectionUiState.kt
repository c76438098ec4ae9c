package it.evrinex.ui.othermenu

import it.evrinex.mobilerepository.model.response.Item

/** A section of the other apps' page: an app, its entries and where to open or get it. */
sealed class SectionUiState(
    val title: String,
    val description: String,
    val items: List<Item>,
    val appLink: String,
    val appStoreLink: String
) {
    class DradeLixSound(title: String, description: String, items: List<Item>, appLink: String, appStoreLink: String) :
        SectionUiState(title, description, items, appLink, appStoreLink)

    class RaiNews(title: String, description: String, items: List<Item>, appLink: String, appStoreLink: String) :
        SectionUiState(title, description, items, appLink, appStoreLink)

    class DradeLixYoyo(title: String, description: String, items: List<Item>, appLink: String, appStoreLink: String) :
        SectionUiState(title, description, items, appLink, appStoreLink)
}
