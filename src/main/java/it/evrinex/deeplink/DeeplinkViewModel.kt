/*
 * Loads the mobile configurator from MobileRepository in the background and exposes it through
 * latestConfigurator, either to lifecycle-bound observers or as a synchronous read.
 */
package it.evrinex.deeplink

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeeplinkViewModel  constructor(
    app: Application,
    val mobileRepository: MobileRepository
) : BaseViewModel(app) {
    override val _viewModelState: MediatorLiveData<DataState> = MediatorLiveData()

    var latestConfigurator = MutableLiveData<RaiMobileConfigurator?>()

    /**
     * Returns the wrapping Observer so callers can later pass it to removeObserver; the lambda
     * runs only while owner is at least started.
     */
    fun observeConfigurator(owner: LifecycleOwner, observer: (config: RaiMobileConfigurator?) -> Unit) : Observer<RaiMobileConfigurator?> {
        val configObserver = Observer<RaiMobileConfigurator?> {
            observer.invoke(it)
        }
        latestConfigurator.observe(owner, configObserver)
        return configObserver
    }

    fun fetchConfigurator() {
        // Runs on the IO dispatcher, so postValue is required; observers receive the data later on
        // the main thread, and a null data field is posted as null.
        viewModelScope.launch(Dispatchers.IO) {
            val newRaiConfig = mobileRepository.getMobileConfig()
            latestConfigurator.postValue(newRaiConfig.data)
        }
    }

    /**
     * May still be null right after fetchConfigurator returns, because the posted value is applied
     * asynchronously.
     */
    val configurator: RaiMobileConfigurator? get() = latestConfigurator.value
}
