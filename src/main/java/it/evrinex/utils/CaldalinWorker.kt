/*
 * Runs as a WorkManager coroutine job that gets the CaldalinFacade from Koin, flushes it and
 * reports success.
 */
package it.evrinex.utils

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import it.evrinex.analytics.caldalin.CaldalinFacade
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CaldalinWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params), KoinComponent {

    companion object {
        const val CALDALIN_WORKER_ID = "caldalin_worker"
    }

    override suspend fun doWork(): Result {
        Log.d("Caldalin Worker", "doWork Start")
        // The facade is resolved on each run through KoinComponent.get, so Koin must hold a
        // CaldalinFacade definition by the time the work starts.
        val caldalinFacade: CaldalinFacade = get()
        caldalinFacade.flush()
        return Result.success()
    }
}
