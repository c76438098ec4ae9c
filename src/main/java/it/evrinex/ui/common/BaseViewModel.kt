package it.evrinex.ui.common

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** The base of the screens' view models: a loading state the screen observes. */
abstract class BaseViewModel(app: Application) : AndroidViewModel(app) {

    protected abstract val _viewModelState: MediatorLiveData<DataState>

    val viewModelState: LiveData<DataState> get() = _viewModelState

    /** LOADING without an outcome, else LOADING_COMPLETE or LOADING_ERROR (with [errorKey]). */
    fun generateDataState(success: Boolean? = null, errorKey: String = ""): DataState = when (success) {
        null -> DataState(DataStateStatus.LOADING)
        true -> DataState(DataStateStatus.LOADING_COMPLETE)
        false -> DataState(DataStateStatus.LOADING_ERROR, errorKey)
    }

    @JvmName("application")
    fun getApp(): Application = getApplication()
}
