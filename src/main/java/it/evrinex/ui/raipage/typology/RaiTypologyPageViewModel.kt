/*
 * Loads a typology page's blocks and turns each block into a TypologyRow of TypologyItem cards for
 * RaiTypologyPageFragment. Each content is mapped on its own, with the configurator's base URLs
 * and geo flag. A block whose contents all map to nothing yields no row. Loading and failure are
 * reported in _viewModelState, and the rows are published in rows.
 */
package it.evrinex.ui.raipage.typology

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.raipage.typology.mapper.transformItem
import it.evrinex.ui.raipage.typology.mapper.transformRow
import it.evrinex.ui.raipage.typology.uimodel.TypologyItem
import it.evrinex.ui.raipage.typology.uimodel.TypologyRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A typology's page (film, fiction...): its blocks as rows of cards, rows left empty left out. */
class RaiTypologyPageViewModel(app: Application, private val mobileRepository: MobileRepository) : BaseViewModel(app) {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _rows = MutableLiveData<List<TypologyRow>>()
    val rows: LiveData<List<TypologyRow>> get() = _rows

    fun loadPage(pathId: String) {
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val config = mobileRepository.getConfigurator()
            // A typology's page is made of the same blocks as the home page.
            val response = mobileRepository.getHome(pathId)
            val blocks = response.data
            // On failure the rows keep their previous value.
            if (!response.isSuccessful || blocks == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            // Geo checks count as off when the configurator or its geoservice is missing.
            val geoActive = config?.geoservice?.active ?: false
            _rows.postValue(blocks.mapNotNull { block ->
                val title = block.header?.label ?: block.name
                val items = block.contents.orEmpty().mapNotNull {
                    it.transformItem(getApp(), config?.baseUrl, config?.baseUrlDoubleSlash, geoActive, title)
                }
                // Returning null drops the block in mapNotNull: blocks with 3, 0 and 2 mapped
                // items give two rows.
                if (items.isEmpty()) null else block.transformRow(ArrayList<TypologyItem>(items))
            })
            _viewModelState.postValue(generateDataState(true))
        }
    }
}
