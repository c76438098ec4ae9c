/*
 * Loads tracking info for the my-list page by fetching the mobile menu, taking a page path from
 * it, running the page use case on that path and posting the converted track info to the LiveData
 * inherited from TrackingViewModel. The work runs on the IO dispatcher inside viewModelScope, so
 * it is tied to this view model's lifetime.
 */
package it.evrinex.ui.mylist

import android.app.Application
import android.util.Log
import androidx.lifecycle.viewModelScope
import it.evrinex.analytics.manager.AnalyticsEventManager
import it.evrinex.apiclient.model.WrapperResponse
import it.evrinex.common_repository.domain.model.ContentWrapper
import it.evrinex.common_repository.domain.model.toTrackInfo
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.special.domain.usecase.GetMyListPageUseCase
import it.evrinex.ui.common.TrackingViewModel
import it.evrinex.usecase.library.core.TaskObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MyListViewModel(
    app: Application,
    analyticsEventManager: AnalyticsEventManager,
    mobileRepository: MobileRepository,
    private val getMyListPageUseCase: GetMyListPageUseCase)
    : TrackingViewModel(app, analyticsEventManager, mobileRepository)
{
    /**
     * Nothing is posted when no menu entry matches, the path is null or blank, or the use case
     * fails, so observers keep their previous value.
     */
    fun getTrackInfoPage(){
        viewModelScope.launch(Dispatchers.IO) {
            val wrapper = mobileRepository.getMobileMenu()
            val menuResponse = wrapper.data
            // The "my list" page path comes from the first element of the "Lista" menu entry
            menuResponse?.menuv2?.firstOrNull {
                // Kotlin's nullable String equals returns false for a null menuType, so such
                // entries are skipped.
                it?.menuType.equals("Lista", ignoreCase = true)
            }?.elements?.firstOrNull()?.pathId?.let {
                if (it.isNotBlank()){
                    getMyListPageUseCase.execute(it, object : TaskObserver<WrapperResponse<ContentWrapper>> {
                        override fun onSuccess(value: WrapperResponse<ContentWrapper>) {
                            if (value.isSuccessful){
                                // postValue publishes from any thread; a null data or trackInfo
                                // posts null.
                                _trackInfoLiveData.postValue(value.data?.trackInfo?.toTrackInfo())
                            } else
                                Log.e("MyListViewModel", "getTrackInfoPage - onError - value is not succesfull")
                        }

                        override fun onError(t: Throwable) {
                            Log.e("MyListViewModel", "getTrackInfoPage - onError - $t")
                        }
                    })
                }
            }
        }
    }
}
