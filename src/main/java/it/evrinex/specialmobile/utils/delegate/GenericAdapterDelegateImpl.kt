/*
 * Builds a generic page's rows, turning each block into one slider whose cards come from the
 * block's items, each card tagged with the block's title, type and path. The title is the header
 * label, or the block's name only when the label is null.
 */
package it.evrinex.specialmobile.utils.delegate

import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem
import it.evrinex.login.domain.model.ApiUrl
import it.evrinex.specialmobile.utils.getMarketingImage

class GenericAdapterDelegateImpl : GenericAdapterDelegate {

    override fun build(
        contentWrapper: ContentWrapper,
        keepEmptyBlocks: Boolean,
        displaySize: Int,
        baseUrls: ApiUrl.GenericApiUrl?
    ): List<GenericAdapterItem> = contentWrapper.contents.orEmpty().mapNotNull { block ->
        val title = block.header.label ?: block.name.orEmpty()
        val cards = block.contents.orEmpty().map { item ->
            SliderItem().apply {
                rowTitle = title
                rowType = block.type.orEmpty()
                rowPathId = block.contentPathId.orEmpty()
                // Only nulls fall through from topTitle to programName, title and name, so an
                // empty topTitle is kept.
                name = item.topTitle ?: item.programName ?: item.title ?: item.name.orEmpty()
                subtitle = item.subtitle.orEmpty()
                // Blank images are skipped, so a blank landscape falls to the marketing image for
                // displaySize, then to item.image.
                imgDefault = item.images?.landscape?.takeIf { it.isNotBlank() } ?: item.images?.getMarketingImage(displaySize)?.takeIf { it.isNotBlank() } ?: item.image.orEmpty()
                pathId = item.pathId.orEmpty().let { if (baseUrls == null) it else it.relativizeUrl(baseUrls.baseUrl, baseUrls.baseUrlWithSlashes) }
                itemType = item.type.orEmpty()
                itemSubType = item.subtype.orEmpty()
                loginRequired = item.loginRequired == true
            }
        }
        // Null drops the block through mapNotNull.
        if (cards.isEmpty() && !keepEmptyBlocks) null
        else GenericAdapterItem.Slider(block.id.orEmpty(), title, block.type.orEmpty(), block.header.pathId.orEmpty(), cards)
    }
}
