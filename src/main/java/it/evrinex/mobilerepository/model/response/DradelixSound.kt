/*
 * Response model for a titled, ordered product section with its items and app and store links.
 */
package it.evrinex.mobilerepository.model.response

data class DradelixSound(
    val appLinks: AppLinks?,
    val description: String?,
    val items: List<Item>?,
    val order: Int?,
    val product: String?,
    val storeLinks: StoreLinks?,
    val title: String?
)
