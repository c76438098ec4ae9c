/*
 * Fetches the mobile configuration on the view model's coroutine scope and exposes it as LiveData,
 * deriving a consent mapping and an analytics flag from the last posted value. Read cmpData or
 * firebaseAnalyticsFlag only after loadCmpMapping has delivered, since both fall back to defaults
 * until the asynchronous post lands.
 */
package it.evrinex.ui.specialsplash.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import it.evrinex.cache.SharedPreferencesRepository
import it.evrinex.cmp.model.ResultConsents
import it.evrinex.core.CmpUtils
import it.evrinex.mobilerepository.MobileRepository
import it.evrinex.mobilerepository.model.response.AnalyticsBanner
import it.evrinex.mobilerepository.model.response.RaiMobileConfigurator
import it.evrinex.ui.common.BaseViewModel
import it.evrinex.ui.common.DataState

import kotlinx.coroutines.launch

class SpecialSplashViewModel (
    app: Application,
    private val mobileRepository: MobileRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository
) : BaseViewModel(app) {
    override val _viewModelState: MediatorLiveData<DataState> = MediatorLiveData<DataState>()

    /**
     * Shared by loadCmpMapping and getConfig; every call to loadCmpMapping returns this same
     * instance and posts into it again.
     */
    private val cmpDataLiveData = MutableLiveData<RaiMobileConfigurator>()

    @Deprecated(message = "Use CMP Webview")
    fun loadComscoreData(): LiveData<AnalyticsBanner> {
        // A fresh LiveData per call, so each caller observes its own fetch.
        val data = MutableLiveData<AnalyticsBanner>()
        viewModelScope.launch {
            val mobileConfig = mobileRepository.getMobileConfig()
            data.postValue(mobileConfig.data?.analyticsBanner)
        }
        return data
    }

    fun loadCmpMapping(): LiveData<RaiMobileConfigurator> {
        viewModelScope.launch {
            cmpDataLiveData.postValue(mobileRepository.getMobileConfig().data)
        }
        return cmpDataLiveData
    }

    private fun getConfig(): RaiMobileConfigurator? {
        return cmpDataLiveData.value
    }

    val cmpData: Map<String, ResultConsents> get() {
        // With no config or no androidMapping, the mapper gets null rather than the call being
        // skipped.
        return getConfig()?.cmp?.androidMapping?.let {
            CmpUtils.mapperModelConsents(it)
        } ?: CmpUtils.mapperModelConsents(null)
    }

    val firebaseAnalyticsFlag: Boolean get() {
        return getConfig()?.firebaseAnalyticsEnabled ?: false
    }

    fun getActivePlayer(): Boolean {
        // True only when the stored value equals this exact literal.
        return sharedPreferencesRepository.getActivePlayer() == "valsaFen"
    }
}
