/*
 * Decides whether to show a profiled-advertising banner and sends the user's consent choice to a
 * remote endpoint. checkPubblicitaProfilataIsAccepted posts false when the helper reports the
 * banner as inactive; otherwise it posts the result of checking the active profile. The result
 * goes to a private event that the UI attaches to with observeShowBannerLiveData and detaches from
 * with removeShowBannerLiveData. saveUserConsent gets the endpoint URL and key from the helper and
 * needs a logged-in profile for its auth token.
 */
package it.evrinex.login.presentation

import android.util.Log

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.domain.model.response.User
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.utils.SingleLiveEvent
import it.evrinex.login.utils.ConfiguratorHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdvProfiledViewModel(
    private val userApiHelper: ConfiguratorHelper,
    private val loginRepository: LoginRepository
) : ViewModel() {
    private val showBannerLiveData = SingleLiveEvent<Boolean>()

    fun getBannerMessage() =
        userApiHelper.advProfiledBannerMessage()

    fun observeShowBannerLiveData(
        lifecycle: LifecycleOwner,
        observer: Observer<Boolean>
    ) {
        showBannerLiveData.observe(lifecycle, observer)
    }

    fun removeShowBannerLiveData(observer: Observer<Boolean>) {
        showBannerLiveData.removeObserver(observer)
    }

    fun checkPubblicitaProfilataIsAccepted() {
        // Runs on the IO dispatcher, so values are delivered with postValue rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            if (userApiHelper.isAdvProfileBannerActive().not()) {
                showBannerLiveData.postValue(false)
            } else
            {
                val user = loginRepository.getActiveProfile()
                showBannerLiveData.postValue(checkProfileAdv(user))

            }
        }
    }

    private fun checkProfileAdv(user: User?): Boolean {
        // Only a present profile that has not accepted profiled advertising gives true; a null
        // profile gives false.
        return user != null && !user.privacyPubblicitaIsAccepted
    }

    fun saveUserConsent(
        consent: Boolean,
    ) {
        // Uses a standalone scope, not viewModelScope, so the request is not cancelled when the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            val apiUrl = userApiHelper.profiledAdvAcceptedUrl()
            val user = loginRepository.getActiveProfile()

            if (user == null){
                Log.e("ERROR", "Error while called saveUserConsent: user not logged")
                return@launch
            }

            val result = loginRepository.setProfiledAdv(
                url = apiUrl.fullUrl,
                token = user.authToken,
                domainApiKey = apiUrl.domainKey,
                isProfiledAdvAccepted = consent
            )

            // Failures are only logged; the caller gets no result back.
            if (result !is ResourceState.OnSuccess) Log.e("ERROR", "Error while called loginRepository.setProfiledAdv")
        }
    }
}
