/*
 * Loads a TV-guide event by path id through the GetPalimpsestEvent use case and tries to enrich it
 * with on-air data from the repository before publishing it. States go to _viewModelState when the
 * request starts and again when it succeeds or fails. The event is posted from a coroutine
 * launched on success, so the completion state can arrive before the event.
 */
package it.evrinex.ui.tvguide.palimpsestevent

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.common_repository.domain.model.PalimpsestEvent
import it.evrinex.common_repository.domain.usecase.GetPalimpsestEvent
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.ui.common.TrackingViewModel
import it.evrinex.usecase.library.core.TaskObserver
import it.evrinex.login.presentation.utils.SingleLiveEvent
import kotlinx.coroutines.launch

class PalimpsestEventViewModel(
    app: Application,
    mobileRepository: MobileRepository,
    analyticsEventManager: AnalyticsEventManager,
    private val getPalimpsestEvent: GetPalimpsestEvent
) : TrackingViewModel(app, analyticsEventManager, mobileRepository) {

    /**
     * Writable within the module; the fragment reads it only through the read-only
     * palimpsestEvent.
     */
    internal val _palimpsentEvent = SingleLiveEvent<PalimpsestEvent>()
    val palimpsestEvent = _palimpsentEvent as LiveData<PalimpsestEvent>


    fun fetchPalimpsestEvent(url: String) {
        // Posted before the use case runs.
        _viewModelState.postValue(generateDataState())
        getPalimpsestEvent.executeCoroutineWithValue(url, object :
            TaskObserver<PalimpsestEvent?> {
            override fun onSuccess(value: PalimpsestEvent?) {
                viewModelScope.launch {
                    val wrapper = mobileRepository.getOraInOnda()
                    // If the on-air call fails or returns no data, the event is still posted
                    // without enrichment; a null event is never posted.
                    if(wrapper.isSuccessful && wrapper.data != null && value != null){
                        val oraInOnda = wrapper.data
                        value.integrateData(oraInOnda)
                        _palimpsentEvent.postValue(value)
                    } else if(value != null) {
                        _palimpsentEvent.postValue(value)
                    }
                }
                // Runs right after launch, not after the coroutine finishes; a null event gives
                // generateDataState(false), the same as onError.
                _viewModelState.postValue(generateDataState(value != null))
            }

            override fun onError(t: Throwable) {
                _viewModelState.postValue(generateDataState(false))
            }

        }) {
            // This trailing lambda posts the same failure state as onError.
            _viewModelState.postValue(generateDataState(false))
        }
    }
}
