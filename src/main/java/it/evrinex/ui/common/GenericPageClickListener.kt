package it.evrinex.ui.common

import androidx.fragment.app.FragmentManager
import it.evrinex.R
import it.evrinex.apiclient.ContentLoginPolicy
import it.evrinex.apiclient.model.response.relativizeUrl
import it.evrinex.commonui.adapters.GenericAdapter
import it.evrinex.commonui.model.SliderItem
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.FlowManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * What a generic page's cards open (a program page collection's rows, a collection's page): each
 * card its page or the player, "see all" the block's page as a collection (paths made absolute on the
 * configured base). [fragmentManager] shows
 * the login sheet a card may ask for.
 */
class GenericPageClickListener(private val fragmentManager: FragmentManager) : GenericAdapter.GenericAdapterClickListener, KoinComponent {

    private val flowManager: FlowManager by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()

    /** A page's address: one the content service gives as a path is put after the configured base. */
    private fun address(pathId: String) = configuratorHelper.getBaseUrlInfos().let { pathId.relativizeUrl(it.baseUrl, it.baseUrlWithSlashes) }

    private fun open(data: SliderItem) = flowManager.pageResolver(
        data.itemType, data.itemSubType, address(data.pathId), null, fragmentManager,
        if (data.loginRequired) ContentLoginPolicy.LOGIN_REQUIRED else ContentLoginPolicy.LOGIN_NONE, false,
        blockType = data.rowType, blockPathId = data.rowPathId
    )

    override fun onCardClicked(data: SliderItem) = open(data)
    override fun onVideoClicked(data: SliderItem) = open(data)
    override fun onLancioClicked(data: SliderItem) = open(data)
    override fun onCalendarClicked(data: SliderItem) = open(data)
    override fun onResultsClicked(data: SliderItem) = open(data)
    override fun onGenreCardClicked(data: SliderItem) = open(data)

    override fun onSeeAllClicked(contentSetID: String, contentParentSet: String) {
        flowManager.getCurrentNavController()?.navigate(R.id.raiCollectionFragment, android.os.Bundle().apply { putString("pathId", address(contentSetID)) })
    }
}
