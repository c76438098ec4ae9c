package it.evrinex.mobilerepository.model.response

import it.evrinex.apiclient.model.response.GenericContentItem
import it.evrinex.apiclient.model.response.Header

/**
 * A block of the mobile home page: its kind (type, section, mode give the card layout), title bar
 * and contents.
 */
data class HomeMobileRow(
    val id: String?,
    val name: String?,
    val type: String?,
    val section: String?,
    val mode: String?,
    val pathId: String?,
    val header: Header?,
    val contents: List<GenericContentItem>?
)
