package it.evrinex.ui.common

import androidx.fragment.app.Fragment
import it.evrinex.ui.FlowManager
import it.evrinex.ui.main.MainActivity
import org.koin.android.ext.android.inject

/** The base of the main screen's pages: the app's flows (navigation, login...) at hand. */
open class BaseFragment : Fragment() {
    val flowManager: FlowManager by inject()

    /** The main screen's loading marks, while the page is on it. */
    val loading: MainActivity? get() = activity as? MainActivity
}
