package it.evrinex.ui

import androidx.fragment.app.FragmentManager
import it.evrinex.cmp.webview.CmpWebViewFragment

/** Opens the app's flows that sit above the screens, such as the consent dialog. */
class FlowManager {

    /** Shows the consent dialog unless one is showing already; true when it was opened. */
    fun openCmpDialog(fragmentManager: FragmentManager, endpoint: String, timeoutMillis: Long): Boolean {
        if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(CmpWebViewFragment.TAG) != null) return false
        CmpWebViewFragment.newInstance(endpoint, timeoutMillis).show(fragmentManager, CmpWebViewFragment.TAG)
        return true
    }

    companion object {
        /** Set while a screen waits for a login it asked for. */
        var requireLogin = false
    }
}
