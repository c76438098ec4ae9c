/*
 * Runs every request on Dispatchers.IO inside viewModelScope and publishes the replies with
 * postValue, so they reach the observers on the main thread. Suggestion and search requests each
 * keep their Job, so a newer request cancels the previous one. searchFor also cancels pending
 * suggestions. Only searchFor changes viewModelState, which the fragment watches for loading
 * errors. Results pass through transform and have each section's cards cut to SEARCH_MAX_RESULTS.
 */
package it.evrinex.ui.search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.R
import it.evrinex.apiclient.repository.RaiCommonRepository
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.presentation.utils.getSafeAuthToken
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import it.evrinex.ui.search.mapper.SEARCH_MAX_RESULTS
import it.evrinex.ui.search.mapper.transform
import it.evrinex.ui.search.uimodel.ElasticSearchUI
import it.evrinex.user_services.domain.usecase.elastic_search.DeleteMySearchKeyword
import it.evrinex.user_services.domain.usecase.elastic_search.MySearchKeyword
import it.evrinex.user_services.domain.usecase.elastic_search.Search
import it.evrinex.user_services.domain.usecase.elastic_search.SearchSuggestions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The search: suggestions for what is typed, the results of a search (titles and videos), and the
 * user's recent searches when logged in.
 */
class SearchViewModel(
    app: Application,
    private val search: Search,
    private val searchSuggestions: SearchSuggestions,
    private val mySearchKeyword: MySearchKeyword,
    private val deleteMySearchKeyword: DeleteMySearchKeyword,
    private val configuratorHelper: ConfiguratorHelper,
    private val loginRepository: LoginRepository,
    private val appVersion: String
) : BaseViewModel(app) {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _suggestions = MutableLiveData<List<String>>()
    val suggestions: LiveData<List<String>> get() = _suggestions

    private val _history = MutableLiveData<List<String>>()
    val history: LiveData<List<String>> get() = _history

    private val _results = MutableLiveData<ElasticSearchUI>()
    val results: LiveData<ElasticSearchUI> get() = _results

    private var suggestionsJob: Job? = null

    private var searchJob: Job? = null

    /**
     * Asks for the active profile on every call, so each request uses the profile current at that
     * moment.
     */
    private suspend fun token() = loginRepository.getActiveProfile().getSafeAuthToken()

    /** The suggestions for [query], asked for once the typing pauses (the configured delay; the last asked for wins). */
    fun loadSuggestions(query: String) {
        // Cancelling before the delay makes this a debounce: each letter typed within
        // suggestionDelay of the last drops the earlier request, so only the final text is sent.
        suggestionsJob?.cancel()
        suggestionsJob = viewModelScope.launch(Dispatchers.IO) {
            delay(RaiCommonRepository.suggestionDelay)
            _suggestions.postValue(searchSuggestions(configuratorHelper.postElasticSuggestionUrl(), query, appVersion).map { it.text })
        }
    }

    /** The user's recent searches (none without a login). */
    fun loadHistory() {
        // Not kept in a job, so each call runs to its end and posts its own list.
        viewModelScope.launch(Dispatchers.IO) {
            val user = loginRepository.getActiveProfile()
            _history.postValue(if (user == null) emptyList() else mySearchKeyword(configuratorHelper.getMyElasticSearchUrl(), user.getSafeAuthToken()))
        }
    }

    fun deleteHistory(keyword: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (deleteMySearchKeyword(configuratorHelper.deleteMyElasticSearchUrl(keyword), token())) {
                // Removes the word locally only after the server confirms; List minus drops the
                // first match, e.g. [a, b, a] - a gives [b, a].
                _history.postValue(_history.value.orEmpty() - keyword)
            }
        }
    }

    /** Searches [query]: its first page of results. */
    fun searchFor(query: String) {
        suggestionsJob?.cancel()
        searchJob?.cancel()
        // Uses value, not postValue, so searchFor must be called on the main thread; the state is
        // set before the request starts.
        _viewModelState.value = generateDataState()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            // Always asks for page 1, with the geo flag from the configured base URL infos.
            val response = search(configuratorHelper.postElasticSearchUrl(), query, 1, token(), configuratorHelper.getBaseUrlInfos().geoServiceActive)
            // A search cancelled by a newer one posts nothing (its call turns the cancel into a failure).
            if (!isActive) return@launch
            val data = response.data
            if (!response.isSuccessful || data == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            // A device without the tablet_mode flag is treated as a smartphone.
            val isSmartphone = !getApp().resources.getBoolean(R.bool.tablet_mode)
            val ui = data.transform(getApp(), isSmartphone) { null }
            // take keeps at most SEARCH_MAX_RESULTS cards per section, and all of them if there
            // are fewer. total is left as reported. A new ArrayList is built because the section's
            // items field has that type.
            _results.postValue(ui.copy(sections = ui.sections.map { it.copy(items = ArrayList(it.items.take(SEARCH_MAX_RESULTS))) }))
            _viewModelState.postValue(generateDataState(true))
        }
    }
}
