package it.evrinex.login.presentation

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.Lifecycle
import it.evrinex.login.ui.AccessActivity
import it.evrinex.login.ui.AccessActivityObserver

/** What a screen that asks for a login delegates: opening AccessActivity and taking its result. */
interface CheckUserDelegate {
    fun initObserver(
        lifecycle: Lifecycle,
        activityResultRegistry: ActivityResultRegistry,
        userViewModel: UserViewModel,
        result: () -> Unit
    )

    fun removeObserver(lifecycle: Lifecycle)

    fun launchAccessActivity(fragmentType: AccessActivity.Companion.FragmentType)

    fun getAccessObserver(): AccessActivityObserver
}
