package it.evrinex.ui.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.home.entity.HomeItemEntity
import it.evrinex.ui.home.entity.HomeRowItem
import it.evrinex.ui.home.mapper.transformItem
import it.evrinex.ui.home.mapper.transformRow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The home feed: the home page's blocks as rows of cards (items a card can't open are left out,
 * and so are rows left empty).
 */
class HomeViewModel(app: Application, private val mobileRepository: MobileRepository) : BaseViewModel(app) {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _homeRows = MutableLiveData<List<HomeRowItem>>()
    val homeRows: LiveData<List<HomeRowItem>> get() = _homeRows

    fun loadHome(pathId: String) {
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val config = mobileRepository.getConfigurator()
            val response = mobileRepository.getHome(pathId)
            if (!response.isSuccessful || response.data == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            val geoActive = config?.geoservice?.active ?: false
            val rows = response.data.mapNotNull { row ->
                val items = row.contents.orEmpty().mapNotNull { item ->
                    item.transformItem(getApp(), row.header?.label ?: row.name, config?.baseUrl, config?.baseUrlDoubleSlash, geoActive)
                }
                if (items.isEmpty()) null else row.transformRow(ArrayList<HomeItemEntity>(items))
            }
            _homeRows.postValue(rows)
            _viewModelState.postValue(generateDataState(true))
        }
    }
}
