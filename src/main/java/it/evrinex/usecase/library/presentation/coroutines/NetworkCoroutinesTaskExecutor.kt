package it.evrinex.usecase.library.presentation.coroutines

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Executor for tasks that need the network: a task runs only while the device is connected.
 */
class NetworkCoroutinesTaskExecutor(private val context: Context) : CoroutinesTaskExecutor() {

    override fun canRun(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
