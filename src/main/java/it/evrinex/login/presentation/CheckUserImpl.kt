/*
 * Connects an activity-result observer for the access screen to UserViewModel's login state.
 * initObserver must run first, because it creates the lateinit observer and adds it to the
 * lifecycle. removeObserver, launchAccessActivity and getAccessObserver all use that field and
 * would throw if called before it.
 */
package it.evrinex.login.presentation

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.Lifecycle

import it.evrinex.login.ui.AccessActivity
import it.evrinex.login.ui.AccessActivityObserver

class CheckUserImpl : CheckUserDelegate {

    companion object {
        private const val TAG = "CheckUserImpl"
    }

    private lateinit var accessActivityObserver: AccessActivityObserver

    override fun initObserver(
        lifecycle: Lifecycle,
        activityResultRegistry: ActivityResultRegistry,
        userViewModel: UserViewModel,
        result: () -> Unit
    ) {
        // When needLoginLiveData holds a Triple whose first element is false, result code 0 runs
        // its cancel callback and posts true with empty callbacks. Any other code posts true but
        // keeps the callbacks. Independently, any non-zero code sets the state to true and invokes
        // result.
        accessActivityObserver = AccessActivityObserver(activityResultRegistry, TAG) { bundle ->
            userViewModel.needLoginLiveData.value?.let { (needAction, onSuccess, onCancel) ->
                if (!needAction) {
                    if (bundle.getInt("RESULT_CODE") == 0) {
                        onCancel()
                        userViewModel.needLoginLiveData.postValue(Triple(true, {}, {}))
                    } else {
                        userViewModel.needLoginLiveData.postValue(Triple(true, onSuccess, onCancel))
                    }
                }
            }

            if (bundle.getInt("RESULT_CODE") != 0) {
                userViewModel.changeState(true)
                result()
            }
        }
        lifecycle.addObserver(accessActivityObserver)
    }

    override fun removeObserver(lifecycle: Lifecycle) {
        lifecycle.removeObserver(accessActivityObserver)
    }

    override fun launchAccessActivity(fragmentType: AccessActivity.Companion.FragmentType) {
        accessActivityObserver.launchAccessActivity(fragmentType)
    }

    override fun getAccessObserver() = accessActivityObserver
}
