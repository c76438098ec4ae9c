/*
 * Reacts to the app moving between foreground and background, logging each callback under the
 * LIFECYCLE tag. On resume it launches an IO coroutine. Only when isOnAirCached returns true does
 * that coroutine load the configuration, and on success it refreshes on-air events from the
 * configured light endpoint. On stop it clears the in-memory 304 data source.
 */
package it.evrinex.core

import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import it.evrinex.apiclient.data.local.source.InMemoryCache304DataSource
import it.evrinex.common_repository.domain.usecase.GetOnAirEvents
import it.evrinex.common_repository.domain.usecase.IsOnAirCached
import it.evrinex.common_repository.domain.usecase.Params
import it.evrinex.specialmobile.domain.usecase.GetConfigurationUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DradelixMobileLifeCycleObserver (
    private val getOnAirEvents:    GetOnAirEvents,
    private val isOnAirCached:     IsOnAirCached,
    private val configurationUseCase: GetConfigurationUseCase,

    //cache 304 - svuoto tutta la cache in memoria quando chiudo l'app
    private val inMemoryCache304DataSource: InMemoryCache304DataSource

): DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        Log.i("LIFECYCLE", "onCreate")
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Log.i("LIFECYCLE", "onStart")
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Log.i("LIFECYCLE", "onResume")

        // The new scope is not tied to any lifecycle, so the refresh keeps running even if the app
        // leaves the foreground first.
        CoroutineScope(Dispatchers.IO).launch {
            // Comparing with == true treats a null result like false and skips the refresh.
            if(isOnAirCached.execute(Unit) == true) {
                configurationUseCase.execute(Unit).run {
                    if(isSuccessful) {
                        // A missing configuration or endpoint is passed as an empty string, and
                        // the completion lambda ignores its result.
                        getOnAirEvents.executeCoroutine(
                            Params(data?.palinsestoService?.light?.endpoint ?: "" ,true),
                            { }
                        )
                    }
                }
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        Log.i("LIFECYCLE", "onPause")
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.i("LIFECYCLE", "onStop")
        // Runs when the whole app goes to the background.
        inMemoryCache304DataSource.clear()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        Log.i("LIFECYCLE", "onDestroy")
    }
}
