package it.evrinex.specialmobile.utils.delegate

import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.login.domain.model.ApiUrl

/** Turns a page of generic blocks into the entries a generic page shows. */
interface GenericAdapterDelegate {

    /**
     * Each block of [contentWrapper] as a row of cards; blocks without items only with
     * [keepEmptyBlocks]. [displaySize] picks the marketing image (0 small, 1 medium, else large) a
     * card without a landscape image shows; [baseUrls], when given, make the cards' pages absolute.
     */
    fun build(
        contentWrapper: ContentWrapper,
        keepEmptyBlocks: Boolean,
        displaySize: Int,
        baseUrls: ApiUrl.GenericApiUrl?
    ): List<GenericAdapterItem>
}
