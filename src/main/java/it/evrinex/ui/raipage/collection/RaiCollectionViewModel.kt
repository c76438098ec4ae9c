/*
 * Loads a collection page through the GetTypologyPage use case. It turns the page into adapter
 * rows with the build function it gets by delegation from GenericAdapterDelegateImpl. The title
 * and rows are published together as one pair in page, while loading and errors go through
 * _viewModelState, so a failed load leaves the last page in place.
 */
package it.evrinex.ui.raipage.collection

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.common_repository.domain.usecase.GetTypologyPage
import it.evrinex.commonui.model.GenericAdapterItem
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.specialmobile.utils.delegate.GenericAdapterDelegate
import it.evrinex.specialmobile.utils.delegate.GenericAdapterDelegateImpl
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A collection's page: its title and its blocks as rows of cards (blocks without items left out). */
class RaiCollectionViewModel(
    app: Application,
    private val getTypologyPage: GetTypologyPage,
    private val configuratorHelper: ConfiguratorHelper
) : BaseViewModel(app), GenericAdapterDelegate by GenericAdapterDelegateImpl() {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _page = MutableLiveData<Pair<String, List<GenericAdapterItem>>>()
    val page: LiveData<Pair<String, List<GenericAdapterItem>>> get() = _page

    fun loadPage(pathId: String, displaySize: Int) {
        // Set with value before the coroutine starts, so observers see the new state at once.
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val response = getTypologyPage(pathId)
            val wrapper = response.data
            // On failure only the state is posted; page keeps its previous pair.
            if (!response.isSuccessful || wrapper == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            // A null title becomes an empty string. build receives the wrapper, false, the
            // caller's display size and the base URL infos from the configurator helper.
            _page.postValue(wrapper.title.orEmpty() to build(wrapper, false, displaySize, configuratorHelper.getBaseUrlInfos()))
            _viewModelState.postValue(generateDataState(true))
        }
    }
}
