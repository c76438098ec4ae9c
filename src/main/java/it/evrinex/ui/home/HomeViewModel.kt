/*
 * Loads the home page for a pathId and publishes it as a hero and a list of rows, with a loading
 * state around them. loadHome marks LOADING on the caller's thread, then on the IO dispatcher
 * reads the configurator and the page, splits off the hero blocks, maps the rest to rows and asks
 * the user use cases for the personal rows, which go first. Results are posted, so observers get
 * the hero, then the rows, then LOADING_COMPLETE. A failed or empty response posts only an error
 * state and leaves earlier rows in place.
 */
package it.evrinex.ui.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.R
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.commonui.utils.RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE
import it.evrinex.mobilerepository.model.response.HomeMobileRow
import it.evrinex.ui.common.DataState
import it.evrinex.ui.home.entity.HomeHeroEntity
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.ui.common.RowItemLayoutType
import it.evrinex.ui.home.entity.HomeRowItem
import it.evrinex.ui.home.mapper.buildFavouriteRow
import it.evrinex.ui.home.mapper.buildKeepWatchingRow
import it.evrinex.ui.home.mapper.buildTASeriesRow
import it.evrinex.ui.home.mapper.buildTAVODRow
import it.evrinex.ui.home.mapper.transformHero
import it.evrinex.ui.home.mapper.transformHeroItem
import it.evrinex.ui.home.mapper.transformItem
import it.evrinex.ui.home.mapper.transformRow
import it.evrinex.user_services.domain.usecase.GetFavorites
import it.evrinex.user_services.domain.usecase.GetKeepWatching
import it.evrinex.user_services.domain.usecase.GetTARecommendations
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The home feed: the hero of the page's hero block, the logged-in user's rows (keep watching,
 * favourites, recommendations), then the home page's other blocks as rows of cards (items a card
 * can't open are left out, and so are rows left empty).
 */
class HomeViewModel(
    app: Application,
    private val mobileRepository: MobileRepository,
    private val configuratorHelper: ConfiguratorHelper,
    private val getKeepWatching: GetKeepWatching,
    private val getFavorites: GetFavorites,
    private val getTARecommendations: GetTARecommendations
) : BaseViewModel(app) {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _homeRows = MutableLiveData<List<HomeRowItem>>()
    val homeRows: LiveData<List<HomeRowItem>> get() = _homeRows

    private val _hero = MutableLiveData<HomeHeroEntity?>()
    val hero: LiveData<HomeHeroEntity?> get() = _hero

    fun loadHome(pathId: String) {
        // Set with value rather than posted, so this call must come from the main thread, as the
        // fragment's calls do.
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            // The configurator may be null; every value read from it then falls back to null or
            // false.
            val config = mobileRepository.getConfigurator()
            val response = mobileRepository.getHome(pathId)
            if (!response.isSuccessful || response.data == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            val geoActive = config?.geoservice?.active ?: false
            // Every hero-type block is taken out of the rows. The first that yields a hero wins,
            // e.g. with two hero blocks, the first empty, the second block's first item becomes
            // the hero; with none, the hero is null.
            val (heroBlocks, blocks) = response.data.partition { it.type == HERO_BLOCK }
            _hero.postValue(heroBlocks.firstNotNullOfOrNull { it.hero(config) })
            // Each item is mapped with its row's header label, or the row's name when there is no
            // header. Items the mapper rejects are dropped, and a row with none left is dropped
            // too.
            val rows = blocks.mapNotNull { row ->
                val items = row.contents.orEmpty().mapNotNull { item ->
                    item.transformItem(getApp(), row.header?.label ?: row.name, config?.baseUrl, config?.baseUrlDoubleSlash, geoActive)
                }
                if (items.isEmpty()) null else row.transformRow(ArrayList<HomeItemEntity>(items))
            }
            // The personal rows are fetched only after the page's rows are built, so nothing but
            // the hero is posted until all of them return.
            _homeRows.postValue(userRows(config) + rows)
            _viewModelState.postValue(generateDataState(true))
        }
    }

    /** The hero block's first item: a live channel plays live, anything else as a video. */
    private fun HomeMobileRow.hero(config: RaiMobileConfigurator?): HomeHeroEntity? {
        // Only the block's first item counts; a block without contents yields no hero.
        val item = contents?.firstOrNull() ?: return null
        return if (item.type == RAI_TYPE_ITEM_MEDIA_VIDEO_LIVE)
            item.transformHeroItem(item.type, null, config?.baseUrl, config?.baseUrlDoubleSlash)
        else
            item.transformHero(item.type, null, config?.baseUrl, config?.baseUrlDoubleSlash, getApp(), null)
    }

    /**
     * The user's rows: keep watching, favourites, then the recommended videos and series under their
     * labels; none without a logged-in user (the use cases give null), empty ones left out.
     */
    private suspend fun userRows(config: RaiMobileConfigurator?): List<HomeRowItem> {
        // One date-time, read once, is shared by the keep-watching and favourites requests.
        val dateTime = configuratorHelper.getDateTime()
        val keepWatching = getKeepWatching.executeCoroutine(
            GetKeepWatching.Params(configuratorHelper.getKeepWatchingUrl(), configuratorHelper.getBaseUrlInfos(), null, dateTime)
        ).buildKeepWatchingRow(config)
        val favourites = getFavorites.executeCoroutine(
            GetFavorites.Params(configuratorHelper.getFavoritesUrl(), null, dateTime)
        ).buildFavouriteRow(config, getApp())
        // A null recommendations result gives neither a VOD nor a series row.
        val (vod, series) = getTARecommendations.executeCoroutine(GetTARecommendations.Params(
            configuratorHelper::postTAVODThinkAnalytics, configuratorHelper::postTASeriesThinkAnalytics, configuratorHelper.getBaseUrlInfos()
        )) ?: (null to null)
        // The rows keep this order, and any row whose item list is empty is filtered out. E.g.
        // with only favourites, the result is a single portrait row titled with the favourites
        // string.
        return listOf(
            getApp().getString(R.string.home_row_keep_watching) to (keepWatching to RowItemLayoutType.LANDSCAPE),
            getApp().getString(R.string.home_row_favourites) to (favourites to RowItemLayoutType.PORTRAIT),
            vod?.blockLabel.orEmpty() to (vod?.items.buildTAVODRow(config, getApp()) to RowItemLayoutType.LANDSCAPE),
            series?.blockLabel.orEmpty() to (series?.items.buildTASeriesRow(config, getApp()) to RowItemLayoutType.PORTRAIT)
        ).filter { it.second.first.isNotEmpty() }.map { (title, row) ->
            HomeRowItem.HomeRow(title, "", "", null, null, null, row.second, row.first)
        }
    }

    /**
     * The block type that marks a hero block in the home response.
     */
    private companion object {
        const val HERO_BLOCK = "DradeLix Hero Block"
    }
}
