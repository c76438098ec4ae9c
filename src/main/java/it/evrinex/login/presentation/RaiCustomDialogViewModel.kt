/*
 * Decides whether to open a user-update dialog. The decision needs the active profile's userUpdate
 * flag, the configured switch, a non-blank profile body and a configured URL. The result goes out
 * as RaiCustomDialogUserInfo through a private LiveData that callers reach only via the observe
 * and remove methods. Both coroutines run in a fresh CoroutineScope rather than viewModelScope, so
 * they are not cancelled when the ViewModel is cleared.
 */
package it.evrinex.login.presentation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.utils.ConfiguratorHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RaiCustomDialogViewModel(
    private val configuratorHelper: ConfiguratorHelper,
    private val loginRepository: LoginRepository
) : ViewModel() {

    /**
     * Nothing in this class sets it to true; it is only reset here.
     */
    var isDialogOpen = false

    /**
     * The value is nullable so that resetUserUpdateDialog can clear the last event. Otherwise a
     * new observer would receive the stored value again.
     */
    private val showRaiCustomDialogLiveData = MutableLiveData<RaiCustomDialogUserInfo?>()
    fun observeShowRaiCustomDialogLiveData(
        lifecycleOwner: LifecycleOwner,
        observer: Observer<RaiCustomDialogUserInfo?>
    ) {
        showRaiCustomDialogLiveData.observe(
            lifecycleOwner,
            observer
        )
    }

    fun removeShowRaiCustomDialogObserver(observer: Observer<RaiCustomDialogUserInfo?>) {
        showRaiCustomDialogLiveData.removeObserver(observer)
    }

    fun checkUserUpdate() {
        CoroutineScope(Dispatchers.IO).launch {
            loginRepository.getActiveProfile()?.let {
                with(it) {
                    if (userUpdate && configuratorHelper.isUserUpdateDialogActive()) {
                        val userUpdateDialogUrl = configuratorHelper.getUserUpdateDialogUrl()
                        // If either the body or the URL is missing, false is posted even when the
                        // update flag and config switch are on.
                        if (!bodyStringUTF8.isNullOrBlank() && !userUpdateDialogUrl.isNullOrEmpty()) {
                            showRaiCustomDialogLiveData.postValue(
                                RaiCustomDialogUserInfo(
                                    true,
                                    authToken,
                                    bodyStringUTF8,
                                    userUpdateDialogUrl,
                                    configuratorHelper.getUserUpdateDialogTimeout()
                                )
                            )
                        } else {
                            showRaiCustomDialogLiveData.postValue(RaiCustomDialogUserInfo(false))
                        }
                    } else {
                        showRaiCustomDialogLiveData.postValue(RaiCustomDialogUserInfo(false))
                    }
                }

            } ?: showRaiCustomDialogLiveData.postValue(RaiCustomDialogUserInfo(false))
        }
    }

    /**
     * Closes the dialog state. When forceRefreshUserInfo is true, it also asks the repository to
     * reset the profile's update state in the background.
     */
    fun resetUserUpdateDialog(forceRefreshUserInfo: Boolean) {
        isDialogOpen = false
        // annulla l'evento, altrimenti si riapre
        showRaiCustomDialogLiveData.postValue(null)
        if (forceRefreshUserInfo) {
            CoroutineScope(Dispatchers.IO).launch {
                loginRepository.resetUserUpdate()
            }
        }
    }
}
