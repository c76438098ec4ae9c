/*
 * A full-screen dialog that loads one URL in a WebView, with a back button that dismisses it. It
 * is built through newInstance, which stores the URL in the fragment's arguments, so the URL
 * survives when the fragment is re-created.
 */
package it.evrinex.ui.othermenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import it.evrinex.R
import it.evrinex.databinding.FragmentSupportBinding

/** A web page inside the app (the other menu's pages, the help links), over the screen, with its back. */
class SupportFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the app theme without a title bar, so the web page fills the screen.
        setStyle(STYLE_NO_TITLE, R.style.KotlinAppTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSupportBinding.inflate(inflater, container, false)
        binding.imgSupportBack.setOnClickListener { dismiss() }
        // A plain WebViewClient keeps followed links inside this WebView.
        binding.webViewSupport.webViewClient = WebViewClient()
        // requireArguments throws if the fragment was created without arguments. A missing URL key
        // gives an empty string instead of null.
        binding.webViewSupport.loadUrl(requireArguments().getString(ARG_URL).orEmpty())
        return binding.root
    }

    companion object {
        const val TAG = "SupportFragment"
        private const val ARG_URL = "url"

        fun newInstance(url: String) = SupportFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
