/*
 * Loads the other apps' page for a pathId and turns the repository answer into an
 * AppRaiMobileUiState with three sections. getAppRaiMobile first sets the loading state on the
 * calling thread. It then fetches on the IO dispatcher and posts either a failure state with the
 * response message, or the UI state followed by the success state. Missing fields in the answer
 * become empty strings or lists, so observers never see nulls.
 */
package it.evrinex.ui.othermenu

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.DradelixSound
import it.evrinex.mobilerepository.model.response.Rainews
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The other apps' page: its title and its three apps' sections. */
class AppRaiMobileViewModel(app: Application, private val mobileRepository: MobileRepository) : BaseViewModel(app) {

    override val _viewModelState = MediatorLiveData<DataState>()

    private val _appRaiMobileUiState = MutableLiveData<AppRaiMobileUiState>()
    val appRaiMobileUiState: LiveData<AppRaiMobileUiState> get() = _appRaiMobileUiState

    fun getAppRaiMobile(pathId: String) {
        // setValue is used here, so getAppRaiMobile must be called on the main thread.
        _viewModelState.value = generateDataState()
        viewModelScope.launch(Dispatchers.IO) {
            val response = mobileRepository.getAppRaiMobile(pathId)
            val page = response.data
            // When there is no data, the failure state carries the response message and the
            // previous UI state is left unchanged.
            if (page == null) {
                _viewModelState.postValue(generateDataState(false, response.message))
                return@launch
            }
            // The section helper takes a DradelixSound?, so the sound and Yoyo sections are built
            // through it. Rainews is a different type and is mapped inline with the same defaults.
            // Only the android app and store links are used.
            _appRaiMobileUiState.postValue(
                AppRaiMobileUiState(
                    page.title.orEmpty(),
                    page.dradelixSound.section { t, d, i, a, s -> SectionUiState.DradeLixSound(t, d, i, a, s) },
                    page.rainews.let { news ->
                        SectionUiState.RaiNews(
                            news?.title.orEmpty(), news?.description.orEmpty(), news?.items.orEmpty(),
                            news?.appLinks?.android.orEmpty(), news?.storeLinks?.android.orEmpty()
                        )
                    },
                    page.dradelixYoyo.section { t, d, i, a, s -> SectionUiState.DradeLixYoyo(t, d, i, a, s) }
                )
            )
            // Success is posted only after the UI state has been posted.
            _viewModelState.postValue(generateDataState(true))
        }
    }

    /**
     * The helper is generic over the section subtype, so each caller picks the class through its
     * build lambda. For example, a section with a null title, description "x" and no items passes
     * ("", "x", [], "", "") to build, and a null receiver passes all empty values.
     */
    private fun <T : SectionUiState> DradelixSound?.section(
        build: (String, String, List<it.evrinex.mobilerepository.model.response.Item>, String, String) -> T
    ): T = build(
        this?.title.orEmpty(), this?.description.orEmpty(), this?.items.orEmpty(),
        this?.appLinks?.android.orEmpty(), this?.storeLinks?.android.orEmpty()
    )
}
