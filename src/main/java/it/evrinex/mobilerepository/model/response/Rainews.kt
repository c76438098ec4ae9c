/*
 * Same nullable fields as DradelixSound: an ordered product section with items and links.
 */
package it.evrinex.mobilerepository.model.response

data class Rainews(

    val appLinks: AppLinks?,
    val description: String?,
    val items: List<Item>?,
    val order: Int?,
    val product: String?,
    val storeLinks: StoreLinks?,
    val title: String?
)
