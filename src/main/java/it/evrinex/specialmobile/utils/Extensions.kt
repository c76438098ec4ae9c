package it.evrinex.specialmobile.utils

import it.evrinex.apiclient.model.response.resize
import it.evrinex.common_repository.domain.model.ContentImages

// displaySize: 0 = small, 1 = medium, anything else = large; falls back to larger sizes when missing
fun ContentImages.getMarketingImage(displaySize: Int): String? {
    return when (displaySize) {
        // Null only when every allowed size is missing; resize applies to whichever URL was
        // picked.
        0 -> this.marketingSmall ?: this.marketingMedium ?: this.marketingLarge
        1 -> this.marketingMedium ?: this.marketingLarge
        else -> this.marketingLarge
    }.resize()
}
