/*
 * Loads an A-to-Z page and flattens it for a single list. The response's map from initial to
 * contents is sorted by key and each content is turned into a TypologyItem. Each initial with at
 * least one item is followed by its items. Progress and failures are reported through
 * _viewModelState, and the result is published in page.
 */
package it.evrinex.ui.raipage.az

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.raipage.typology.mapper.transformItem
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A catalogue from A to Z (a genre's programs): its name and, in alphabetical order, each initial
 * followed by its items (initials left without items left out).
 */
class RaiAzPageViewModel(app: Application, private val mobileRepository: MobileRepository) : BaseViewModel(app) {

    /** The page's name and its entries: each an initial (String) or an item. */
    data class AzPage(val name: String, val entries: List<Any>)

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _page = MutableLiveData<AzPage>()
    val page: LiveData<AzPage> get() = _page

    fun loadPage(pathId: String) {
        // Set with value, on the caller's thread, before the request starts, so observers see the
        // new state at once.
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val config = mobileRepository.getConfigurator()
            val response = mobileRepository.getAzPage(pathId)
            val data = response.data
            // On failure only the state changes; a page already published stays as it is.
            if (!response.isSuccessful || data == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            val geoActive = config?.geoservice?.active ?: false
            // Keys sort in String order, so {"B": [x], "A": [y, z]} gives "A", y, z, "B", x. If
            // every content under an initial maps to null, that initial is dropped as well.
            val entries = data.contents.orEmpty().toSortedMap().flatMap { (initial, contents) ->
                val items: List<TypologyItem> = contents.mapNotNull {
                    it.transformItem(getApp(), config?.baseUrl, config?.baseUrlDoubleSlash, geoActive, data.name)
                }
                if (items.isEmpty()) emptyList() else listOf(initial) + items
            }
            // A missing name becomes an empty string.
            _page.postValue(AzPage(data.name.orEmpty(), entries))
            _viewModelState.postValue(generateDataState(true))
        }
    }
}
