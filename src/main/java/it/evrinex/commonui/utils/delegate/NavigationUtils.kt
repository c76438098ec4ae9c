/*
 * Re-declares the click callbacks of the generic adapter's listener as one navigation contract, so
 * a single implementer handles banner, marketing, slider-card and hero actions.
 */
package it.evrinex.commonui.utils.delegate

import it.evrinex.commonui.adapters.GenericAdapter
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.commonui.model.SliderItem
import it.evrinex.commonui.utils.AfterLogin

interface NavigationUtils : GenericAdapter.GenericAdapterClickListener {
    override fun onBannerClicked(data: GenericAdapterItem.Banner)
    override fun onMarketingClicked(data: GenericAdapterItem.HomeMarketing)
    override fun onVideoClicked(data: SliderItem)
    override fun onLancioClicked(data: SliderItem)
    override fun onCardClicked(data: SliderItem)
    override fun onCalendarClicked(data: SliderItem)
    override fun onResultsClicked(data: SliderItem)
    override fun onGenreCardClicked(data: SliderItem)

    override fun heroGoToProgramClicked(hero: GenericAdapterItem.Hero)
    override fun heroGoToSpecialClicked(hero: GenericAdapterItem.Hero)
    /**
     * The login callback may be null, so implementers must cope with having no callback to invoke.
     */
    override fun heroPlayClicked(hero: GenericAdapterItem.Hero, loginCallBack:((AfterLogin) -> Unit)?)
    /**
     * Declared as throwing InterruptedException, so Java callers must catch it; the method also
     * reports a Boolean result to its caller.
     */
    @Throws(InterruptedException::class)
    override fun heroMyListAddClicked(
        hero: GenericAdapterItem.Hero,
        loginCallback: ((AfterLogin) -> Unit)?
    ):Boolean

}
