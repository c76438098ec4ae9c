/*
 * Shows the account web page full screen in a WebView. When the view is created, a coroutine asks
 * GetAccountPageInfo for the page address and headers, using the edit-profile URL from
 * ConfiguratorHelper. A null answer opens the login-required sheet and closes this dialog.
 * Otherwise the headers string is parsed into a map and loaded together with the URL.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import it.evrinex.R
import it.evrinex.databinding.FragmentAccountBinding
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.FlowManager
import it.evrinex.user_services.domain.usecase.GetAccountPageInfo
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The user's account page (the sign-in service's profile page, with the user's tokens), over the
 * screen; with nobody logged in it asks for the login instead.
 */
class AccountFragment : DialogFragment() {

    private val getAccountPageInfo: GetAccountPageInfo by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()
    private val flowManager: FlowManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the app theme without a title bar, so the dialog fills the screen like a page.
        setStyle(STYLE_NO_TITLE, R.style.KotlinAppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAccountBinding.inflate(inflater, container, false)
        binding.imgAccountBack.setOnClickListener { dismiss() }
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        binding.webViewAccount.webViewClient = WebViewClient()
        viewLifecycleOwner.lifecycleScope.launch {
            // Parsing example: "Authorization: abc, X-Lang: it" becomes the map
            // {Authorization=abc, X-Lang=it}.
            val (url, headers) = getAccountPageInfo.executeCoroutine(configuratorHelper.getEditProfileUrl()) ?: run {
                flowManager.openLoginRequiredBSD(activity?.supportFragmentManager)
                // dismiss() returns Unit, so this line closes the dialog and ends the coroutine
                // before any page load.
                return@launch dismiss()
            }
            // The headers come as one "name: value, name: value" string.
            binding.webViewAccount.loadUrl(url, headers.split(", ").associate { it.substringBefore(": ") to it.substringAfter(": ") })
        }
        return binding.root
    }

    companion object {
        /**
         * This tag is used by OtherMenuFragment when it shows the dialog.
         */
        const val TAG = "AccountFragment"
    }
}
