/*
 * Saves a birth date for the active profile and decides whether to show a dialog to users whose
 * profile age is over 100. Each public method launches on the IO dispatcher and publishes its
 * result with postValue, because it runs off the main thread. The dialog check and
 * updateLastTimeFakeAgeSeen share a stored timestamp kept by the repository. Updating that
 * timestamp after the dialog is shown is what keeps the dialog from showing again within
 * limitTimeSpan.
 */
package it.evrinex.login.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.utils.SingleLiveEvent
import it.evrinex.login.utils.ConfiguratorHelper
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class FakeAgeViewModel(
    private val userApiHelper: ConfiguratorHelper,
    private val loginRepository: LoginRepository
) : ViewModel() {

    val _saveBirthDateState = MutableLiveData<ResourceState<Boolean>>()
    val saveBirthDateState: LiveData<ResourceState<Boolean>> get() = _saveBirthDateState

    private val _showDialogLiveData = SingleLiveEvent<FakeAgeDialogInfo>()
    val showDialogLiveData: LiveData<FakeAgeDialogInfo> = _showDialogLiveData

    /**
     * Posts OnLoading first, then the repository's own ResourceState, so observers see loading
     * before success or error.
     */
    open fun saveBirthDate(birthDate: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _saveBirthDateState.postValue(ResourceState.OnLoading)
            val userDetail: User? = loginRepository.getActiveProfile()
            val userUpdateUrl = userApiHelper.userUpdateUrl()
            // Name and gender come from the stored profile, so only the birth date changes. With
            // no active profile, the repository is never called and an error is posted instead.
            userDetail?.let { nnUserDetail ->
                val responseSavingDate = loginRepository.setUserBirthDate(
                    userUpdateUrl.fullUrl,
                    userUpdateUrl.domainKey,
                    nnUserDetail.firstName,
                    nnUserDetail.lastName,
                    birthDate,
                    nnUserDetail.gender
                )
                _saveBirthDateState.postValue(responseSavingDate)
            } ?: run {
                _saveBirthDateState.postValue(ResourceState.OnError(Exception("User not logged")))
            }
        }
    }

    fun checkUserAge(limitTimeSpan: Long = 0) {
        viewModelScope.launch(Dispatchers.IO) {
            loginRepository.getActiveProfile()?.let {
                // The time check runs only for profiles over 100. For example, last seen at 1000
                // ms, now 5000 ms and limit 3000 gives 4000 > 3000, so the dialog shows. With the
                // default limit of 0, any elapsed time is enough.
                if (it.age > 100 && canBeShown(limitTimeSpan)) {
                    _showDialogLiveData.postValue(
                        FakeAgeDialogInfo(
                            true,
                            it.firstName
                        )
                    )
                } else {
                    // Every other case, including no active profile, posts a default
                    // FakeAgeDialogInfo, so observers always get an answer.
                    _showDialogLiveData.postValue(FakeAgeDialogInfo())
                }
            } ?: _showDialogLiveData.postValue(FakeAgeDialogInfo())
        }
    }

    private suspend fun canBeShown(limitTimeSpan: Long = 0): Boolean {
        return Date().time - getLastTimeFakeAgeSeen() > limitTimeSpan
    }

    /**
     * The default is evaluated at call time. An explicit null is stored as 0.
     */
    fun updateLastTimeFakeAgeSeen(time: Long? = Date().time) {
        viewModelScope.launch(Dispatchers.IO) {
            loginRepository.updateLastTimeFakeAgeSeen(time ?: 0)
        }
    }

    private suspend fun getLastTimeFakeAgeSeen() = loginRepository.getLastTimeFakeAgeSeen()
}
